/*
 * Holds the app's site paths, contact links, push app id and user agent as static strings. Most
 * paths are built on WEBSITE_URL, which has no scheme, so callers prefix DEFAULT_URL_SCHEME, as
 * WebActivity does for the panel page. BASE_URL and WEBSITE_SEND_MONEY_URL already include the
 * scheme. The fields are plain statics filled when the class loads, so a derived field keeps the
 * value its parts had at that moment.
 */
package com.lorroria.digital;

import android.os.Build;

public class WebConfig {
    public static String DEEPLINK_URL_SCHEME = "exampleapp://";

    public static String DEFAULT_URL_SCHEME = "https://";

    public static String WEBSITE_URL = "portal.example/";

    /**
     * WebActivity parses this to get the host that deep links must match.
     */
    public static String BASE_URL = DEFAULT_URL_SCHEME + WEBSITE_URL;

    public static String WEBSITE_MYPANEL_URL = WEBSITE_URL + "mypanel";

    public static String WEBSITE_ALL_PRODUCT_URL = WEBSITE_URL;

    public static String WEBSITE_CART_URL = WEBSITE_URL + "cart";

    public static String WEBSITE_ORDERS_URL = WEBSITE_URL + "mypanel/orders";

    public static String WEBSITE_MEETINGS_URL = WEBSITE_URL + "mypanel/announcements";

    public static String WEBSITE_CUSTOMERS_URL = WEBSITE_URL + "mypanel/customers";

    public static String WEBSITE_ORDER_TRACK_URL = WEBSITE_URL + "tracknow";

    public static String WEBSITE_PROFIT_URL = WEBSITE_URL + "mypanel/earnings";

    public static String WEBSITE_PAYMENT_WITHDRAW_URL = WEBSITE_URL + "mypanel/payouts";

    public static String WEBSITE_PROFILE_SETTINGS_URL = WEBSITE_URL + "mypanel/profile";

    public static String WEBSITE_PAIKARI_LIST_URL = WEBSITE_URL + "request-quote";

    public static String WEBSITE_SHOP_SETTINGS_URL = WEBSITE_URL + "edit_profile";

    public static String WEBSITE_NOTIFICATION_URL = WEBSITE_URL + "mypanel/announcements";

    public static String WEBSITE_FACEBOOK_URL = "https://m.facebook.com/groups/examplegroup";

    public static String WEBSITE_TELEGRAM_URL = "https://t.me/examplechannel";

    public static String WEBSITE_YOUTUBE_URL = "https://m.youtube.com/@examplechannel";

    public static String CP_DHK_URL = "https://goo.gl/maps/EXAMPLE_PLACE_1";

    public static String CP_COM_URL = "https://goo.gl/maps/EXAMPLE_PLACE_2";

    public static String CP_CTG_URL = "https://goo.gl/maps/EXAMPLE_PLACE_3";

    public static String CP_SYL_URL = "https://goo.gl/maps/EXAMPLE_PLACE_4";

    public static String WHATSAPP_NUMBER = "https://wa.me/+10000000000";

    public static String HOTLINE_NUMBER = "tel:+10000000001";

    public static String WEBSITE_SEND_MONEY_URL = BASE_URL + "transfer/send_money";

    public static String DHAKA_CP_NUMBER = "tel:+10000000002";

    public static String COM_CP_NUMBER = "tel:+10000000003";

    public static String CTG_CP_NUMBER = "tel:+10000000004";

    public static String SYL_CP_NUMBER = "tel:+10000000005";

    public static String ONESIGNAL_APP_ID = "YOUR_ONESIGNAL_APP_ID";

    /**
     * The three build parts end in a space, in "; " and in nothing, so UA reads Android <release>;
     * <model> Build/<incremental>.
     */
    public static final String DeviceModel = Build.MODEL + " ";
    public static final String OsVersion = Build.VERSION.RELEASE + "; ";
    public static final String BuildVersion = Build.VERSION.INCREMENTAL;

    public static final String UA  = "Mozilla/5.0 (Linux; Android " + OsVersion + DeviceModel + "Build/" + BuildVersion + ") (KHTML, like Gecko) Version/4.0";
}
