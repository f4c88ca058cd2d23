/*
 * Robolectric tests of the reseller dashboard against a local HTTPS server started once per class.
 * A signed-in run puts the session cookie into the WebView cookie store before the activity opens.
 * The activity's background scrape is awaited by polling a text view that is filled on every
 * outcome. The tests check the figures shown and copying the reseller id. They also cover the
 * profile dialog's settings and logout paths, the redirect to the offline screen, and each card,
 * tab, sheet and link target. The password and exit dialogs and the notification channel are
 * checked last.
 */
package com.lorroria.digital;

import static com.lorroria.digital.Ui.click;
import static com.lorroria.digital.Ui.latestAlert;
import static com.lorroria.digital.Ui.nextStarted;
import static com.lorroria.digital.Ui.nextStartedData;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.webkit.CookieManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.request.BaseRequestOptions;
import com.sun.net.httpserver.HttpsServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Properties;

import panel.PanelServer;

@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class MyPanelActivityTest {
    /**
     * One server serves the whole class. It starts before the first test and is stopped with no
     * delay after the last.
     */
    private static HttpsServer panel;
    private static Properties reseller;

    @BeforeClass
    public static void startPanel() throws Exception {
        panel = PanelServer.start();
        // Holds the values the signed-in screen is expected to show, keyed by name, along with the
        // session cookie.
        reseller = PanelServer.reseller();
    }

    @AfterClass
    public static void stopPanel() {
        panel.stop(0);
    }

    /** Opens the dashboard and waits until its scrape has ended (onPostExecute always fills TV_BAL_LM). */
    private static MyPanelActivity open() throws InterruptedException {
        MyPanelActivity activity = Robolectric.buildActivity(MyPanelActivity.class).setup().get();
        // Polls instead of sleeping a fixed time, because the scrape finishes on another thread
        // and posts its result to the main looper.
        Ui.idleUntil(() -> text(activity, R.id.TV_BAL_LM).length() > 0);
        return activity;
    }

    private static String text(MyPanelActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void signIn() {
        // Putting the session into the WebView cookie store is all that signing in takes here; no
        // login page is loaded.
        CookieManager.getInstance().setCookie("https://store.example", reseller.getProperty("session"));
    }

    @Test
    public void signedInDashboardShowsTheResellersFigures() throws Exception {
        signIn();
        MyPanelActivity activity = open();
        // Nothing may be started, because a successful scrape keeps the user on the dashboard.
        assertNull(nextStarted());
        assertEquals(reseller.getProperty("name"), text(activity, R.id.TV_RS_NAME));
        assertEquals(reseller.getProperty("id"), text(activity, R.id.TV_RS_ID));
        assertEquals(reseller.getProperty("balance"), text(activity, R.id.TV_BAL));
        assertEquals(reseller.getProperty("this_month"), text(activity, R.id.TV_PROFIT_TM_AMOUNT));
        // Each figure is compared in full, together with the label text the screen wraps around
        // it. For example, the order count appears in parentheses after its label.
        assertEquals(reseller.getProperty("last_30_days") + " earnings in the last 30 days", text(activity, R.id.TV_BAL_LM));
        assertEquals("অর্ডার গুলি (" + reseller.getProperty("orders") + ")", text(activity, R.id.TV1));
        assertEquals("কাস্টমার গন (" + reseller.getProperty("customers") + ")", text(activity, R.id.TV2));
        assertEquals("মিটিং গুলি (" + reseller.getProperty("meetings") + ")", text(activity, R.id.TV3));
        assertEquals("শপের নাম: " + reseller.getProperty("shop_name"), text(activity, R.id.TV_SP_NAME));
        // The avatar's load carries the account-circle placeholder.
        Object request = activity.findViewById(R.id.CIV_PROFILE_PHOTO).getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
        // requestOptions is private in the request, so it is read by reflection to check both the
        // placeholder and the error drawable.
        BaseRequestOptions<?> options = ReflectionHelpers.getField(request, "requestOptions");
        assertEquals(R.drawable.ic_baseline_account_circle_24, options.getPlaceholderId());
        assertEquals(R.drawable.ic_baseline_account_circle_24, options.getErrorId());

        // Tapping the id copies it to the clipboard and confirms with a toast.
        click(activity.findViewById(R.id.TV_RS_ID));
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(reseller.getProperty("id"), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("রিসেলার আইডি কপি করা হয়েছে!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logoutClearsTheSessionSoTheScrapeFails() throws Exception {
        signIn();
        MyPanelActivity activity = open();
        // The avatar opens the profile dialog. Its rows are clicked through the reference kept
        // below, even after logout opens an alert on top.
        click(activity.findViewById(R.id.CIV_PROFILE_PHOTO));
        Dialog profile = ShadowDialog.getLatestDialog();
        click(profile.findViewById(R.id.LL_MANAGE_PROFILE));
        assertEquals(WebConfig.DEEPLINK_URL_SCHEME + WebConfig.WEBSITE_PROFILE_SETTINGS_URL, nextStartedData(WebActivity.class));

        click(profile.findViewById(R.id.LL_LOGOUT));
        // Declining must only close the alert, so the cookies are still present afterwards.
        click(latestAlert().getButton(Dialog.BUTTON_POSITIVE)); // "No"
        assertFalse(latestAlert().isShowing());
        assertTrue(CookieManager.getInstance().hasCookies());
        click(profile.findViewById(R.id.LL_LOGOUT));
        click(latestAlert().getButton(Dialog.BUTTON_NEGATIVE)); // "Logout"
        // Logging out leaves no cookies at all, not just none for the store host, and opens the
        // panel page in the web screen.
        assertFalse(CookieManager.getInstance().hasCookies());
        assertEquals(WebConfig.DEEPLINK_URL_SCHEME + WebConfig.WEBSITE_MYPANEL_URL, nextStartedData(WebActivity.class));

        // With the session gone, the next scrape fails and the dashboard hands over to the offline
        // screen.
        open();
        Ui.assertNextStarted(NoInternetActivity.class);
    }

    @Test
    public void withoutNetworkTheDashboardGivesWayToTheNoInternetScreen() {
        // A null active network makes the dashboard leave during creation: it starts the offline
        // screen and finishes itself.
        shadowOf(Ui.connectivity()).setActiveNetworkInfo(null);
        MyPanelActivity activity = Robolectric.buildActivity(MyPanelActivity.class).setup().get();
        Ui.assertNextStarted(NoInternetActivity.class);
        assertTrue(activity.isFinishing());
    }

    /** The dashboard with its (failed, unsigned) scrape out of the way. */
    private static MyPanelActivity openSignedOut() throws InterruptedException {
        MyPanelActivity activity = open();
        // Without a session the scrape starts the offline screen. Clearing the started intents
        // keeps that one from being taken for the intent of a later click.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return activity;
    }

    @Test
    public void cardsAndTabsOpenTheirSitePagesInTheWebScreen() throws Exception {
        MyPanelActivity activity = openSignedOut();
        // cards[i] pairs with pages[i]. CV7, CV8 and CV11 to CV15 open dialogs, mails or outside
        // links instead, and the tests below cover them.
        int[] cards = {R.id.CV1, R.id.CV2, R.id.CV3, R.id.CV4, R.id.CV5, R.id.CV6, R.id.CV9, R.id.CV10};
        String[] pages = {WebConfig.WEBSITE_ORDERS_URL, WebConfig.WEBSITE_CUSTOMERS_URL, WebConfig.WEBSITE_MEETINGS_URL,
                WebConfig.WEBSITE_ORDER_TRACK_URL, WebConfig.WEBSITE_PROFIT_URL, WebConfig.WEBSITE_PAYMENT_WITHDRAW_URL,
                WebConfig.WEBSITE_SHOP_SETTINGS_URL, WebConfig.WEBSITE_PAIKARI_LIST_URL};
        for (int i = 0; i < cards.length; i++) {
            click(activity.findViewById(cards[i]));
            // Card pages are appended straight to the scheme, unlike the search url below, so
            // these constants are expected to carry the host themselves.
            assertEquals(WebConfig.DEEPLINK_URL_SCHEME + pages[i], nextStartedData(WebActivity.class));
        }
        Ui.assertBottomTabs(activity);

        click(activity.findViewById(R.id.IB_PRODUCT_SEARCH));
        Ui.first(latestAlert().getWindow().getDecorView(), EditText.class).setText("red shoe");
        // On this screen the search is confirmed with the negative button, and the url has no
        // post_type part, unlike the home screen's search.
        click(latestAlert().getButton(Dialog.BUTTON_NEGATIVE));
        assertEquals(WebConfig.DEEPLINK_URL_SCHEME + WebConfig.WEBSITE_URL + "?s=red%20shoe", nextStartedData(WebActivity.class));
    }

    @Test
    public void sheetsAndLinksOpenTheirTargets() throws Exception {
        MyPanelActivity activity = openSignedOut();
        // Each area opens a sheet with a map row and a call row, and rows[i][j] is expected to
        // start targets[i][j]. For example, area 0's second row starts the first call number.
        int[] areas = {R.id.LL_DHAKA, R.id.LL_COM, R.id.LL_CTG, R.id.LL_SYL};
        int[][] rows = {{R.id.LL_GOOGLE_MAP_DHAKA, R.id.LL_CALL_DHAKA}, {R.id.LL_GOOGLE_MAP_COM, R.id.LL_CALL_COM},
                {R.id.LL_GOOGLE_MAP_CTG, R.id.LL_CALL_CTG}, {R.id.LL_GOOGLE_MAP_SYL, R.id.LL_CALL_SYL}};
        String[][] targets = {{WebConfig.CP_DHK_URL, WebConfig.DHAKA_CP_NUMBER}, {WebConfig.CP_COM_URL, WebConfig.COM_CP_NUMBER},
                {WebConfig.CP_CTG_URL, WebConfig.CTG_CP_NUMBER}, {WebConfig.CP_SYL_URL, WebConfig.SYL_CP_NUMBER}};
        click(activity.findViewById(R.id.CV7));
        // Kept in a variable because every area click opens a new sheet, which then becomes the
        // latest dialog.
        Dialog areaSheet = ShadowDialog.getLatestDialog();
        for (int i = 0; i < areas.length; i++) {
            click(areaSheet.findViewById(areas[i]));
            Dialog sheet = ShadowDialog.getLatestDialog();
            for (int j = 0; j < 2; j++) {
                click(sheet.findViewById(rows[i][j]));
                assertEquals(targets[i][j], nextStarted().getDataString());
            }
        }
        click(activity.findViewById(R.id.CV8));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.LL_CALL));
        assertEquals(WebConfig.HOTLINE_NUMBER, nextStarted().getDataString());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.LL_WHATSAPP));
        assertEquals(WebConfig.WHATSAPP_NUMBER, nextStarted().getDataString());
        int[] socials = {R.id.CV13, R.id.CV14, R.id.CV15};
        String[] socialUrls = {WebConfig.WEBSITE_FACEBOOK_URL, WebConfig.WEBSITE_TELEGRAM_URL, WebConfig.WEBSITE_YOUTUBE_URL};
        for (int i = 0; i < socials.length; i++) {
            click(activity.findViewById(socials[i]));
            assertEquals(socialUrls[i], nextStarted().getDataString());
        }
        click(activity.findViewById(R.id.CV12));
        // The bug report is a mailto uri whose text carries the device model and the Android
        // release.
        Uri bugReport = nextStarted().getData();
        assertEquals("mailto", bugReport.getScheme());
        assertTrue(bugReport.toString().contains("Device Model: " + Build.MODEL));
        assertTrue(bugReport.toString().contains("Android Version: " + Build.VERSION.RELEASE));
    }

    @Test
    public void passwordDialogBackDialogAndNotificationChannel() throws Exception {
        MyPanelActivity activity = openSignedOut();
        // The password dialog must not be cancelable. Its negative button starts a password-reset
        // mail.
        click(activity.findViewById(R.id.CV11));
        AlertDialog password = latestAlert();
        assertFalse(shadowOf(password).isCancelable());
        click(password.getButton(Dialog.BUTTON_NEGATIVE));
        assertTrue(nextStarted().getDataString().startsWith("mailto:info@store.example?subject=Request for Password Reset"));

        // Back on the dashboard asks before leaving. The positive button closes the alert, and the
        // activity keeps running.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog exit = latestAlert();
        assertTrue(exit.isShowing());
        click(exit.getButton(Dialog.BUTTON_POSITIVE)); // "No"
        assertFalse(exit.isShowing());
        assertFalse(activity.isFinishing());

        NotificationManager notifications = activity.getSystemService(NotificationManager.class);
        // A channel with this id must exist once the dashboard has opened.
        assertNotNull(notifications.getNotificationChannel("General_Notification"));
    }
}
