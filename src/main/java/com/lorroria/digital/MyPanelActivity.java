/*
 * Shows a seller dashboard screen. onCreate wires a bottom navigation bar, a grid of cards and
 * several bottom-anchored dialogs, and most of these fire ACTION_VIEW intents built from WebConfig
 * deep-link paths, map URLs, phone constants or mailto links. Before loading anything it checks
 * connectivity, then either hands off to NoInternetActivity or calls getData. getData scrapes two
 * HTML pages with Jsoup into fields of an AsyncTasks subclass, then copies them into the header
 * TextViews. The scraped reseller ID stays in get_rs_id for the copy-to-clipboard tap, and the
 * scraped email becomes an MD5-hashed Gravatar avatar.
 */
package com.lorroria.digital;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.button.MaterialButton;

import de.hdodenhof.circleimageview.CircleImageView;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class MyPanelActivity extends AppCompatActivity {
    /**
     * Channel ID registered by createNotificationChannel. Any notification meant for this channel
     * must be built with this same string.
     */
    private static final String CHANNEL_ID = "General_Notification";
    private static final int notificationId = 1;
    public PopupMenu popupMenu1, popupMenu2, popupMenu3, popupMenu4;
    public ImageButton PRODUCT_SEARCH;
    public MaterialButton mb_check_balance;
    /**
     * Dashboard cards. Each is looked up in onCreate by its CVn id and gets its click listener
     * there. COLLECTION_POINT and RESELLER_SUPPORT are declared further down but are wired the
     * same way.
     */
    public CardView ORDERS, CUSTOMERS, MEETINGS, TRACK_ORDER, PROFIT, PAYMENT_WITHDRAW, CHANGE_PASSWORD, SHOP_SETTINGS,
            PAIKARI_LIST,BUG_REPORT,FB_GROUP,TG_CHANNEL,YT_CHANNEL;
    public AlertDialog dialog_notification, dialog_balance;
    public ListView listView_notification, listView_balance;
    public BottomNavigationView navigation;
    ArrayAdapter<String> adapter_notif;
    private AlertDialog.Builder ad_notification,ad_balance;
    private CircleImageView PROFILE_PIC;
    private TextView RS_ID, RS_NAME,C_BAL,PROFIT_TM,PROFIT_LM,SHOP_NAME,ORDERS_COUNT,CUSTOMERS_COUNT,MEETINGS_COUNT;
    /**
     * One Intent shared by every click handler. Each handler overwrites it just before
     * startActivity, so it only ever holds the most recently launched intent.
     */
    private Intent i;
    String[] getBalance;
    /**
     * Reseller ID written directly by getData's background step. It stays null until that step
     * reaches it, and is read both by onPostExecute and by the RS_ID tap handler.
     */
    String get_rs_id;

    /**
     * Bottom bar handler. The dashboard tab refreshes this screen, and the other two tabs open
     * deep links into the web content.
     */
    public BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener = item -> {
        // Returning true lets the bar mark the tapped item as selected. Falling through to false
        // for any other id leaves the current selection unchanged.
        switch (item.getItemId()) {
            case R.id.bbn_dashboard:
                Toast.makeText(getApplicationContext(),"Refreshing..",Toast.LENGTH_LONG).show();
                // The refresh works by starting this same class again with CLEAR_TOP, so onCreate
                // and its data fetch run anew.
                Intent mIntent = new Intent(getApplicationContext(), MyPanelActivity.class);
                mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Passing 0, 0 asks for no transition animation on this switch.
                overridePendingTransition(0, 0);
                startActivity(mIntent);
                return true;
            case R.id.bbn_home:
                // Deep links are built by prefixing a WebConfig path with DEEPLINK_URL_SCHEME, so
                // ACTION_VIEW dispatches the URI to whatever component handles that scheme.
                i= new Intent(Intent.ACTION_VIEW, Uri.parse(WebConfig.DEEPLINK_URL_SCHEME + WebConfig.WEBSITE_ALL_PRODUCT_URL));
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                overridePendingTransition(0, 0);
                startActivity(i);
                return true;
            case R.id.bbn_statement:
                i= new Intent(Intent.ACTION_VIEW, Uri.parse(WebConfig.DEEPLINK_URL_SCHEME + WebConfig.WEBSITE_CART_URL));
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                overridePendingTransition(0, 0);
                startActivity(i);
                return true;
        }
        return false;
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mypanel);
        // Registering a channel whose ID already exists only updates its name and description, so
        // calling this on every launch does no harm.
        createNotificationChannel();
        navigation = findViewById(R.id.my_navigation);
        // Marks the dashboard tab as current before the listener is attached, so the bar reflects
        // this screen on entry.
        navigation.getMenu().findItem(R.id.bbn_dashboard).setChecked(true);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);

        // The cookie setup has to run before getData. It makes WebView accept cookies and installs
        // WebkitCookieManagerProxy as the process-wide java.net CookieHandler with an accept-all
        // policy, so later java.net HTTP connections go through it.
        CookieSyncManager.createInstance(MyPanelActivity.this);
        CookieManager.getInstance().setAcceptCookie(true);
        java.net.CookieHandler.setDefault(new WebkitCookieManagerProxy(null, java.net.CookiePolicy.ACCEPT_ALL));
        // The support action bar can be absent under some themes, hence the null check before
        // hiding it.
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        ad_notification = new AlertDialog.Builder(this);
        ad_balance = new AlertDialog.Builder(this);


        PROFILE_PIC = findViewById(R.id.CIV_PROFILE_PHOTO);
        RS_ID = findViewById(R.id.TV_RS_ID);
        RS_NAME = findViewById(R.id.TV_RS_NAME);
        C_BAL = findViewById(R.id.TV_BAL);
        PROFIT_TM = findViewById(R.id.TV_PROFIT_TM_AMOUNT);
        PROFIT_LM = findViewById(R.id.TV_BAL_LM);
        SHOP_NAME = findViewById(R.id.TV_SP_NAME);
        ORDERS_COUNT = findViewById(R.id.TV1);
        CUSTOMERS_COUNT = findViewById(R.id.TV2);
        MEETINGS_COUNT = findViewById(R.id.TV3);
        ORDERS = findViewById(R.id.CV1);
        CUSTOMERS = findViewById(R.id.CV2);
        MEETINGS = findViewById(R.id.CV3);
        TRACK_ORDER = findViewById(R.id.CV4);
        PROFIT = findViewById(R.id.CV5);
        PAYMENT_WITHDRAW = findViewById(R.id.CV6);
        COLLECTION_POINT = findViewById(R.id.CV7);
        RESELLER_SUPPORT = findViewById(R.id.CV8);
        SHOP_SETTINGS = findViewById(R.id.CV9);
        PAIKARI_LIST = findViewById(R.id.CV10);
        CHANGE_PASSWORD = findViewById(R.id.CV11);
        BUG_REPORT = findViewById(R.id.CV12);
        FB_GROUP = findViewById(R.id.CV13);
        TG_CHANNEL = findViewById(R.id.CV14);
        YT_CHANNEL = findViewById(R.id.CV15);
        PRODUCT_SEARCH = findViewById(R.id.IB_PRODUCT_SEARCH);
        PRODUCT_SEARCH.setOnClickListener(v -> search());
        // The scroll listener only logs the old and new offsets; it changes no state.
        NestedScrollView nestedScrollView = findViewById(R.id.nsvid);
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                String scroll_stats = "scrollX_" + scrollX + "_scrollY_" + scrollY + "_oldScrollX_" + oldScrollX + "_oldScrollY_" + oldScrollY;
                Log.d("ScrollView", scroll_stats);
            }
        });

        PROFILE_PIC.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showBSD_MANAGE_PROFILE();
            }
        });

        // Tapping the ID copies whatever get_rs_id holds at that moment, which is null until
        // getData has filled it.
        RS_ID.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                copyToClipboard(get_rs_id);
            }
        });

        // Each navigation card follows the same steps: toast, deep link from a WebConfig path,
        // CLEAR_TOP, no transition, start. Adding a card means copying one of these blocks along
        // with its findViewById lookup above.
        ORDERS.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Toast.makeText(getApplicationContext(),"Loading..",Toast.LENGTH_LONG).show();
                i= new Intent(Intent.ACTION_VIEW, Uri.parse(WebConfig.DEEPLINK_URL_SCHEME + WebConfig.WEBSITE_ORDERS_URL));
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                overridePendingTransition(0, 0);
                startActivity(i);
            }
        });

        CUSTOMERS.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Toast.makeText(getApplicationContext(),"Loading..",Toast.LENGTH_LONG).show();
                i= new Intent(Intent.ACTION_VIEW, Uri.parse(WebConfig.DEEPLINK_URL_SCHEME + WebConfig.WEBSITE_CUSTOMERS_URL));
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                overridePendingTransition(0, 0);
                startActivity(i);
            }
        });

        MEETINGS.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Toast.makeText(getApplicationContext(),"Loading..",Toast.LENGTH_LONG).show();
                i= new Intent(Intent.ACTION_VIEW, Uri.parse(WebConfig.DEEPLINK_URL_SCHEME + WebConfig.WEBSITE_MEETINGS_URL));
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                overridePendingTransition(0, 0);
                startActivity(i);
            }
        });

        TRACK_ORDER.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Toast.makeText(getApplicationContext(),"Loading..",Toast.LENGTH_LONG).show();
                i= new Intent(Intent.ACTION_VIEW, Uri.parse(WebConfig.DEEPLINK_URL_SCHEME + WebConfig.WEBSITE_ORDER_TRACK_URL));
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                overridePendingTransition(0, 0);
                startActivity(i);
            }
        });

        PROFIT.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Toast.makeText(getApplicationContext(),"Loading..",Toast.LENGTH_LONG).show();
                i= new Intent(Intent.ACTION_VIEW, Uri.parse(WebConfig.DEEPLINK_URL_SCHEME + WebConfig.WEBSITE_PROFIT_URL));
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                overridePendingTransition(0, 0);
                startActivity(i);
            }
        });

        PAYMENT_WITHDRAW.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Toast.makeText(getApplicationContext(),"Loading..",Toast.LENGTH_LONG).show();
                i= new Intent(Intent.ACTION_VIEW, Uri.parse(WebConfig.DEEPLINK_URL_SCHEME + WebConfig.WEBSITE_PAYMENT_WITHDRAW_URL));
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                overridePendingTransition(0, 0);
                startActivity(i);
            }
        });

        // These two cards open bottom dialogs built in this class instead of launching a link.
        COLLECTION_POINT.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showBSD_CP();
            }
        });

        RESELLER_SUPPORT.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showBSD_SUP();
            }
        });

        SHOP_SETTINGS.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Toast.makeText(getApplicationContext(),"Loading..",Toast.LENGTH_LONG).show();
                i= new Intent(Intent.ACTION_VIEW, Uri.parse(WebConfig.DEEPLINK_URL_SCHEME + WebConfig.WEBSITE_SHOP_SETTINGS_URL));
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                overridePendingTransition(0, 0);
                startActivity(i);
            }
        });

        PAIKARI_LIST.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Toast.makeText(getApplicationContext(),"Loading..",Toast.LENGTH_LONG).show();
                i= new Intent(Intent.ACTION_VIEW, Uri.parse(WebConfig.DEEPLINK_URL_SCHEME + WebConfig.WEBSITE_PAIKARI_LIST_URL));
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                overridePendingTransition(0, 0);
                startActivity(i);
            }
        });

        // Shows password-reset instructions rather than a form; see Change_Password.
        CHANGE_PASSWORD.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Change_Password();
            }
        });

        BUG_REPORT.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Toast.makeText(getApplicationContext(),"Opening Email..",Toast.LENGTH_LONG).show();
                // The mailto URI pre-fills the subject and body. Device model and OS version from
                // WebConfig are concatenated straight into the body text.
                i= new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:bugreport@store.example?subject=Bug Report (StoreApp Android)&body= Device Model: " + WebConfig.DeviceModel + "\n Android Version: " + WebConfig.OsVersion + " \n \n \n // Add Your Report or Suggestion here // "));
                startActivity(i);
            }
        });

        FB_GROUP.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Toast.makeText(getApplicationContext(),"Loading..",Toast.LENGTH_LONG).show();
                // Social links use the WebConfig URL as is, with no deep-link prefix and no
                // CLEAR_TOP flag, so the app that claims that URL opens it.
                i= new Intent(Intent.ACTION_VIEW, Uri.parse(WebConfig.WEBSITE_FACEBOOK_URL));
                startActivity(i);
            }
        });

        TG_CHANNEL.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Toast.makeText(getApplicationContext(),"Loading..",Toast.LENGTH_LONG).show();
                i= new Intent(Intent.ACTION_VIEW, Uri.parse(WebConfig.WEBSITE_TELEGRAM_URL));
                startActivity(i);
            }
        });

        YT_CHANNEL.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Toast.makeText(getApplicationContext(),"Loading..",Toast.LENGTH_LONG).show();
                i= new Intent(Intent.ACTION_VIEW, Uri.parse(WebConfig.WEBSITE_YOUTUBE_URL));
                startActivity(i);
            }
        });

        YT_CHANNEL.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Toast.makeText(getApplicationContext(),"Loading..",Toast.LENGTH_LONG).show();
                i= new Intent(Intent.ACTION_VIEW, Uri.parse(WebConfig.WEBSITE_YOUTUBE_URL));
                startActivity(i);
            }
        });

        // The connectivity gate runs last, after all listeners are attached, so the views are
        // wired even when this activity finishes straight away.
        ConnectivityDetectionHelper cd = new ConnectivityDetectionHelper(getApplicationContext());
        // The two checks run in order: isDataEnabled first, then isConnectingToInternet. Either
        // failure starts NoInternetActivity and finishes this activity, so getData runs only when
        // both pass.
        if (!cd.isDataEnabled()) {
            startActivity(new Intent(getApplicationContext(), NoInternetActivity.class));
            finish();
        } else if (!cd.isConnectingToInternet()) {
            startActivity(new Intent(getApplicationContext(), NoInternetActivity.class));
            finish();
        } else {
            getData();
        }
    }

    /**
     * Hashes s with MD5 and returns the 16-byte digest as 32 lowercase hex characters. The only
     * caller is the avatar loader in onPostExecute.
     */
    private static String md5(final String s) {
        final String MD5 = "MD5";
        try {
            // Create MD5 Hash
            MessageDigest digest = MessageDigest.getInstance(MD5);
            // getBytes uses the platform default charset. A null s would throw
            // NullPointerException, which is why onPostExecute substitutes an empty string for a
            // missing email.
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();
            // Create Hex String
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++) {
                // Masking with 0xFF turns a signed byte into 0..255 before formatting. For
                // example, byte -1 gives 255 and prints "ff", and byte 10 prints "0a" because %02x
                // pads to two digits.
                hexString.append(String.format("%02x", 0xFF & messageDigest[i]));
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            // If no MD5 provider exists, the trace is printed and an empty string is returned
            // instead of a hash.
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Builds a text-entry dialog around a fresh EditText. The positive button has an empty
     * handler; only the negative button reads the text and launches the site search.
     */
    public void search() {
        final EditText edittext = new EditText(this);
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setMessage("Enter Your Message");
        alert.setTitle("Enter Your Title");
        alert.setView(edittext);
        alert.setPositiveButton("Yes Option", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });
        alert.setNegativeButton("No Option", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // The text is read at click time, so it is whatever the user typed before pressing
                // the button.
                String keyword = edittext.getText().toString();
                Toast.makeText(getApplicationContext(),"Loading..",Toast.LENGTH_LONG).show();
                // Uri.encode escapes the keyword for the query string. For example, "red shoes"
                // becomes "red%20shoes", appended after "?s=" to the deep-linked site URL.
                i= new Intent(Intent.ACTION_VIEW, Uri.parse(WebConfig.DEEPLINK_URL_SCHEME + WebConfig.WEBSITE_URL + "?s=" + Uri.encode(keyword)));
                startActivity(i);
            }
        });
        alert.show();
    }

    /**
     * The clip label is get_rs_id and the clip text is copyString. The only caller passes
     * get_rs_id for both, so label and content match.
     */
    public void copyToClipboard(String copyString) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText(get_rs_id, copyString);
        clipboard.setPrimaryClip(clip);
        Toast toast_copy = Toast.makeText(getApplicationContext(), "রিসেলার আইডি কপি করা হয়েছে!", Toast.LENGTH_SHORT);
        // Places the confirmation toast near the top centre, offset 50 px on each axis.
        toast_copy.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 50, 50);
        toast_copy.show();
    }

    /**
     * Loads the dashboard figures by scraping the panel page and the profile page. The anonymous
     * AsyncTasks keeps the results in its own fields between doInBackground and onPostExecute,
     * which writes them to the views.
     */
    private void getData() {
        AsyncTasks jsoup = new AsyncTasks() {
            // Holders filled in doInBackground and read in onPostExecute. Any value not reached
            // before a failure stays null.
            String get_orders,get_customers,get_meetings,get_meetings_unattend;
            String get_bal,get_tmbal,get_lmbal,get_name,shop_name,get_email,get_shop_name;

            @Override
            public void onPreExecute() {
            }

            @Override
            public void doInBackground() {
                try {
                    // Reinstalls the same accept-all cookie handler right before the requests, so
                    // the fetch uses it even if the default was replaced in between.
                    java.net.CookieHandler.setDefault(new WebkitCookieManagerProxy(null, java.net.CookiePolicy.ACCEPT_ALL));
                    Log.d("HomeActivity", "Getting Data Using JSOUP");
                    // The timeout is 30 * 1000 = 30000 ms. ignoreHttpErrors makes 4xx and 5xx
                    // responses parse as pages instead of throwing, so an error page surfaces as
                    // missing elements in the lookups below.
                    Document document = Jsoup.connect("https://store.example/mypanel").timeout(30 * 1000).ignoreHttpErrors(true).userAgent(WebConfig.UA).get();
                    // Each select(...).get(n) depends on the page's element order, matching the
                    // labels logged in onPostExecute: bdi 0 is the current balance, bdi 1 this
                    // month's profit, and the first strong the last-30-days figure. Too few
                    // matches throw IndexOutOfBoundsException, which the catch below handles.
                    get_bal = document.select("bdi").get(0).text();
                    get_tmbal = document.select("bdi").get(1).text();
                    get_lmbal = document.select("strong").get(0).text();
                    get_rs_id = document.select("span.sub-text").get(0).text();
                    // select(...).text() without get joins the text of all matches with spaces and
                    // gives an empty string when nothing matches, so this line never throws.
                    get_name = document.select("div.user-name.dropdown-indicator").text();
                    // The three div.count blocks are taken in page order as orders, customers and
                    // meetings.
                    get_orders = document.select("div.count").get(0).text();
                    get_customers = document.select("div.count").get(1).text();
                    get_meetings = document.select("div.count").get(2).text();

                    Document doc_profile = Jsoup.connect("https://store.example/mypanel/profile/").timeout(30 * 1000).ignoreHttpErrors(true).userAgent(WebConfig.UA).get();
                    Elements get_prof_data = doc_profile.select("span.data-value");
                    // The guard skips the email only when nothing matches. With one or two
                    // matches, get(2) still throws and control passes to the catch.
                    if (!get_prof_data.isEmpty()){
                        get_email = get_prof_data.get(2).text();
                    }
                    String profile_data = doc_profile.select("h4.nk-block-title").text();
                    // Swaps the English store-name label for a Bengali one. If the label text is
                    // absent, the string passes through unchanged.
                    get_shop_name = profile_data.replace("Current Sore Name:","শপের নাম:");

                } catch (Throwable e) {
                    Log.d("MyPanelActivity", "Jsoup Error: " + e);
                    e.printStackTrace();
                    Intent errorIntent = new Intent(getApplicationContext(), NoInternetActivity.class);
                    errorIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    overridePendingTransition(0, 0);
                    startActivity(errorIntent);

                }
            }

            @Override
            public void onPostExecute() {
                RS_NAME.setText(get_name);
                RS_ID.setText(get_rs_id);
                C_BAL.setText(get_bal);
                PROFIT_TM.setText(get_tmbal);
                PROFIT_LM.setText(get_lmbal + " earnings in the last 30 days");
                // The count is wrapped in a coloured font tag that Html.fromHtml renders. For
                // example, get_orders "12" yields the label followed by "(12)", with 12 drawn in
                // #fe104d.
                String htm_ORDER_COUNT = "অর্ডার গুলি (<font color='#fe104d'>" + get_orders + "</font>)";
                String htm_CUSTOMERS_COUNT = "কাস্টমার গন (<font color='#fe104d'>" + get_customers + "</font>)";
                String htm_MEETINGS_COUNT = "মিটিং গুলি (<font color='#fe104d'>" + get_meetings + "</font>)";
                ORDERS_COUNT.setText(Html.fromHtml(htm_ORDER_COUNT));
                CUSTOMERS_COUNT.setText(Html.fromHtml(htm_CUSTOMERS_COUNT));
                MEETINGS_COUNT.setText(Html.fromHtml(htm_MEETINGS_COUNT));
                SHOP_NAME.setText(get_shop_name);
                // Gravatar identifies avatars by an MD5 hash of the email. A null email is
                // replaced by an empty string so that md5 does not throw.
                String hash = md5(get_email != null ? get_email : "");
                // Glide shows the placeholder while loading and the same drawable on failure. The
                // s=100 query and override(100, 100) keep the request and the decoded size at 100
                // px.
                Glide.with(MyPanelActivity.this).load("http://www.gravatar.com/avatar/" + hash + "?s=100")
                        .apply(new RequestOptions().placeholder(R.drawable.ic_baseline_account_circle_24).error(R.drawable.ic_baseline_account_circle_24).override(100, 100).fitCenter()).into(PROFILE_PIC);
                Log.d("HomeActivity", "Shop Name: " + get_shop_name);
                Log.d("HomeActivity", "Name: " + get_name);
                Log.d("HomeActivity", "ID: " + get_rs_id);
                Log.d("HomeActivity", "Current Balance: " + get_bal);
                Log.d("HomeActivity", "Profit This Month: " + get_tmbal);
                Log.d("HomeActivity", "Profit Last 30 Days: " + get_lmbal);
            }
        };
        // Starts the task; the views stay at their layout defaults until onPostExecute runs.
        jsoup.execute();
    }

    private void createNotificationChannel() {
        // Create the NotificationChannel, only on API 26+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = "General";
            String description = "General Notification";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, importance);
            channel.setDescription(description);

            // Configure the notification channel.
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            channel.enableVibration(true);
            // VISIBILITY_PRIVATE shows the notification on the lock screen but hides its content
            // there.
            channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            // Register the channel with the system
            NotificationManager notificationManager = getSystemService(NotificationManager.class);

            notificationManager.createNotificationChannel(channel);
        }

    }

    /**
     * Declared here but assigned and wired in onCreate along with the other cards.
     */
    public CardView COLLECTION_POINT, RESELLER_SUPPORT;

    /**
     * Opens the collection-point picker as a bottom-anchored dialog. Each of its four region rows
     * opens its own sub-dialog on top, and this dialog is never dismissed in code.
     */
    private void showBSD_CP() {
        Dialog bsd_cp = new Dialog(this);
        // requestWindowFeature has to come before setContentView, or Android throws an
        // AndroidRuntimeException.
        bsd_cp.requestWindowFeature(Window.FEATURE_NO_TITLE);
        bsd_cp.setContentView(R.layout.bsd_collection_point);
        bsd_cp.show();
        // Window size, background, animation and gravity are set after show(), once the dialog
        // window exists. The result is a full-width sheet sized to its content.
        bsd_cp.getWindow().setLayout(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        // A transparent background removes the default dialog frame, so only the layout's own
        // drawing shows.
        bsd_cp.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Picks the enter and exit animation style for this window.
        bsd_cp.getWindow().getAttributes().windowAnimations = R.style.BS_DialogAnimation;
        bsd_cp.getWindow().setGravity(Gravity.BOTTOM);
        LinearLayout LL_DHAKA = bsd_cp.findViewById(R.id.LL_DHAKA);
        LinearLayout LL_COM = bsd_cp.findViewById(R.id.LL_COM);
        LinearLayout LL_CTG = bsd_cp.findViewById(R.id.LL_CTG);
        LinearLayout LL_SYL = bsd_cp.findViewById(R.id.LL_SYL);


        LL_DHAKA.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showBSD_CP_DHAKA();
            }
        });
        LL_COM.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showBSD_CP_COM();
            }
        });
        LL_CTG.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showBSD_CP_CTG();
            }
        });
        LL_SYL.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showBSD_CP_SYL();
            }
        });
    }

    /**
     * Region dialog with the same window setup as showBSD_CP. The map row opens the region's
     * WebConfig map URL, and the call row fires ACTION_VIEW on the region's number constant, whose
     * URI scheme decides which app answers.
     */
    private void showBSD_CP_DHAKA() {
        Dialog bsd_cp_dhaka = new Dialog(this);
        bsd_cp_dhaka.requestWindowFeature(Window.FEATURE_NO_TITLE);
        bsd_cp_dhaka.setContentView(R.layout.bsd_cp_dhaka);
        bsd_cp_dhaka.show();
        bsd_cp_dhaka.getWindow().setLayout(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        bsd_cp_dhaka.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        bsd_cp_dhaka.getWindow().getAttributes().windowAnimations = R.style.BS_DialogAnimation;
        bsd_cp_dhaka.getWindow().setGravity(Gravity.BOTTOM);
        LinearLayout LL_GOOGLE_MAP_DHAKA = bsd_cp_dhaka.findViewById(R.id.LL_GOOGLE_MAP_DHAKA);
        LinearLayout LL_CALL_DHAKA = bsd_cp_dhaka.findViewById(R.id.LL_CALL_DHAKA);

        LL_GOOGLE_MAP_DHAKA.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Toast.makeText(getApplicationContext(),"Opening Google Map..",Toast.LENGTH_LONG).show();
                i= new Intent(Intent.ACTION_VIEW, Uri.parse(WebConfig.CP_DHK_URL));
                startActivity(i);
            }
        });
        LL_CALL_DHAKA.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Toast.makeText(getApplicationContext(),"Opening Call Dialer..",Toast.LENGTH_LONG).show();
                i= new Intent(Intent.ACTION_VIEW, Uri.parse(WebConfig.DHAKA_CP_NUMBER));
                startActivity(i);
            }
        });
    }

    /**
     * Same window setup and two-row wiring as showBSD_CP_DHAKA, using the COM layout and the COM
     * URL and number constants.
     */
    private void showBSD_CP_COM() {
        Dialog bsd_cp_com = new Dialog(this);
        bsd_cp_com.requestWindowFeature(Window.FEATURE_NO_TITLE);
        bsd_cp_com.setContentView(R.layout.bsd_cp_com);
        bsd_cp_com.show();
        bsd_cp_com.getWindow().setLayout(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        bsd_cp_com.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        bsd_cp_com.getWindow().getAttributes().windowAnimations = R.style.BS_DialogAnimation;
        bsd_cp_com.getWindow().setGravity(Gravity.BOTTOM);
        LinearLayout LL_GOOGLE_MAP_COM = bsd_cp_com.findViewById(R.id.LL_GOOGLE_MAP_COM);
        LinearLayout LL_CALL_COM = bsd_cp_com.findViewById(R.id.LL_CALL_COM);

        LL_GOOGLE_MAP_COM.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Toast.makeText(getApplicationContext(),"Opening Google Map..",Toast.LENGTH_LONG).show();
                i= new Intent(Intent.ACTION_VIEW, Uri.parse(WebConfig.CP_COM_URL));
                startActivity(i);
            }
        });
        LL_CALL_COM.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Toast.makeText(getApplicationContext(),"Opening Call Dialer..",Toast.LENGTH_LONG).show();
                i= new Intent(Intent.ACTION_VIEW, Uri.parse(WebConfig.COM_CP_NUMBER));
                startActivity(i);
            }
        });
    }

    /**
     * Same window setup and two-row wiring as showBSD_CP_DHAKA, using the CTG layout and the CTG
     * constants.
     */
    private void showBSD_CP_CTG() {
        Dialog bsd_cp_ctg = new Dialog(this);
        bsd_cp_ctg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        bsd_cp_ctg.setContentView(R.layout.bsd_cp_ctg);
        bsd_cp_ctg.show();
        bsd_cp_ctg.getWindow().setLayout(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        bsd_cp_ctg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        bsd_cp_ctg.getWindow().getAttributes().windowAnimations = R.style.BS_DialogAnimation;
        bsd_cp_ctg.getWindow().setGravity(Gravity.BOTTOM);
        LinearLayout LL_GOOGLE_MAP_CTG = bsd_cp_ctg.findViewById(R.id.LL_GOOGLE_MAP_CTG);
        LinearLayout LL_CALL_CTG = bsd_cp_ctg.findViewById(R.id.LL_CALL_CTG);

        LL_GOOGLE_MAP_CTG.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Toast.makeText(getApplicationContext(),"Opening Google Map..",Toast.LENGTH_LONG).show();
                i= new Intent(Intent.ACTION_VIEW, Uri.parse(WebConfig.CP_CTG_URL));
                startActivity(i);
            }
        });
        LL_CALL_CTG.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Toast.makeText(getApplicationContext(),"Opening Call Dialer..",Toast.LENGTH_LONG).show();
                i= new Intent(Intent.ACTION_VIEW, Uri.parse(WebConfig.CTG_CP_NUMBER));
                startActivity(i);
            }
        });
    }

    /**
     * Same window setup and two-row wiring as showBSD_CP_DHAKA, using the SYL layout and the SYL
     * constants.
     */
    private void showBSD_CP_SYL() {
        Dialog bsd_cp_syl = new Dialog(this);
        bsd_cp_syl.requestWindowFeature(Window.FEATURE_NO_TITLE);
        bsd_cp_syl.setContentView(R.layout.bsd_cp_syl);
        bsd_cp_syl.show();
        bsd_cp_syl.getWindow().setLayout(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        bsd_cp_syl.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        bsd_cp_syl.getWindow().getAttributes().windowAnimations = R.style.BS_DialogAnimation;
        bsd_cp_syl.getWindow().setGravity(Gravity.BOTTOM);
        LinearLayout LL_GOOGLE_MAP_SYL = bsd_cp_syl.findViewById(R.id.LL_GOOGLE_MAP_SYL);
        LinearLayout LL_CALL_SYL = bsd_cp_syl.findViewById(R.id.LL_CALL_SYL);

        LL_GOOGLE_MAP_SYL.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Toast.makeText(getApplicationContext(),"Opening Google Map..",Toast.LENGTH_LONG).show();
                i= new Intent(Intent.ACTION_VIEW, Uri.parse(WebConfig.CP_SYL_URL));
                startActivity(i);
            }
        });
        LL_CALL_SYL.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Toast.makeText(getApplicationContext(),"Opening Call Dialer..",Toast.LENGTH_LONG).show();
                i= new Intent(Intent.ACTION_VIEW, Uri.parse(WebConfig.SYL_CP_NUMBER));
                startActivity(i);
            }
        });
    }

    /**
     * Opened by tapping the profile picture. It offers the profile-settings deep link and the
     * logout confirmation.
     */
    private void showBSD_MANAGE_PROFILE() {
        Dialog bsd_manage_profile = new Dialog(this);
        bsd_manage_profile.requestWindowFeature(Window.FEATURE_NO_TITLE);
        bsd_manage_profile.setContentView(R.layout.bsd_manage_profile);
        bsd_manage_profile.show();
        bsd_manage_profile.getWindow().setLayout(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        bsd_manage_profile.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        bsd_manage_profile.getWindow().getAttributes().windowAnimations = R.style.BS_DialogAnimation;
        bsd_manage_profile.getWindow().setGravity(Gravity.BOTTOM);
        LinearLayout LL_MANAGE_PROFILE = bsd_manage_profile.findViewById(R.id.LL_MANAGE_PROFILE);
        LinearLayout LL_LOGOUT = bsd_manage_profile.findViewById(R.id.LL_LOGOUT);

        LL_MANAGE_PROFILE.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Toast.makeText(getApplicationContext(),"Loading..",Toast.LENGTH_LONG).show();
                i= new Intent(Intent.ACTION_VIEW, Uri.parse(WebConfig.DEEPLINK_URL_SCHEME + WebConfig.WEBSITE_PROFILE_SETTINGS_URL));
                startActivity(i);
            }
        });
        LL_LOGOUT.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Logout();
            }
        });
    }

    /**
     * Support sheet with two rows that fire ACTION_VIEW on the hotline and WhatsApp constants from
     * WebConfig.
     */
    private void showBSD_SUP() {
        Dialog bsd_sup = new Dialog(this);
        bsd_sup.requestWindowFeature(Window.FEATURE_NO_TITLE);
        bsd_sup.setContentView(R.layout.bsd_support);
        bsd_sup.show();
        bsd_sup.getWindow().setLayout(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        bsd_sup.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        bsd_sup.getWindow().getAttributes().windowAnimations = R.style.BS_DialogAnimation;
        bsd_sup.getWindow().setGravity(Gravity.BOTTOM);
        LinearLayout LL_CALL = bsd_sup.findViewById(R.id.LL_CALL);
        LinearLayout LL_WHATSAPP = bsd_sup.findViewById(R.id.LL_WHATSAPP);

        LL_CALL.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Toast.makeText(getApplicationContext(),"Opening Call Dialer..",Toast.LENGTH_LONG).show();
                i= new Intent(Intent.ACTION_VIEW, Uri.parse(WebConfig.HOTLINE_NUMBER));
                startActivity(i);
            }
        });
        LL_WHATSAPP.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Toast.makeText(getApplicationContext(),"Opening WhatsApp..",Toast.LENGTH_LONG).show();
                i= new Intent(Intent.ACTION_VIEW, Uri.parse(WebConfig.WHATSAPP_NUMBER));
                startActivity(i);
            }
        });
    }

    /**
     * Shows Bengali instructions for requesting a password reset by email. The dialog only offers
     * to open a pre-filled email; nothing is changed in the app.
     */
    public void Change_Password() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("পাসওয়ার্ড পরিবর্তন করার নিয়ম");
        builder.setMessage("\n\n" +
                " স্টোর-অ্যাপের পাসওয়ার্ড রিসেট করতে হলে রেজিস্ট্রার্ড ইমেইল থেকে info@store.example তে " +
                "ইমেইল করুন নিচের ফরম্যাটে-\n" +
                "শপের নামঃ\n" +
                "শপের মোবাইল নাম্বারঃ\n" +
                "শপের রেজিস্ট্রার্ড ইমেইলঃ\n" +
                "ইমেইলের সাবজেক্টে লিখুন \"Request for Password Reset\"\n\n");
        // Not cancelable, so back presses and outside taps are ignored and one of the two buttons
        // must be used.
        builder.setCancelable(false);
        // The positive slot holds the cancel action and the negative slot opens the email, so
        // swapping them would change which side of the dialog each label appears on.
        builder.setPositiveButton("ক্যানসেল",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        builder.setNegativeButton("ইমেইল করুন",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Toast.makeText(getApplicationContext(),"Opening Email..",Toast.LENGTH_LONG).show();
                        // The pre-filled body holds placeholder values that the user replaces
                        // before sending.
                        i= new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:info@store.example?subject=Request for Password Reset&body=শপের নামঃ YOUR SHOP NAME\n" +
                                " শপের মোবাইল নাম্বারঃ 01Xxxxxxxxxn\n" +
                                " শপের রেজিস্ট্রার্ড ইমেইলঃ YOUR_SHOP_MAIL@email.com"));
                        startActivity(i);
                    }
                });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Asks for confirmation. The negative button, labelled Logout, performs the logout, and the
     * positive button, labelled No, only closes the dialog.
     */
    public void Logout() {
        AlertDialog.Builder alertDialog2 = new AlertDialog.Builder(this);
        alertDialog2.setMessage("আপনি কি নিশ্চিত! লগ আউট করতে চাচ্ছেন ?");
        alertDialog2.setCancelable(true);
        alertDialog2.setPositiveButton("No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        dialog.cancel();
                    }
                });

        alertDialog2.setNegativeButton("Logout",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Clears cookies through WebActivity first, then opens the panel deep
                        // link. This activity is not finished here.
                        WebActivity.clearCookies(MyPanelActivity.this);
                        Toast.makeText(getApplicationContext(),"Logged out!",Toast.LENGTH_LONG).show();
                        i= new Intent(Intent.ACTION_VIEW, Uri.parse(WebConfig.DEEPLINK_URL_SCHEME + WebConfig.WEBSITE_MYPANEL_URL));
                        startActivity(i);
                    }
                });
        AlertDialog alertDialog3 = alertDialog2.create();
        alertDialog3.show();
    }
    /**
     * super.onBackPressed is never called, so back never closes the screen directly; it always
     * goes through this confirmation.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder alertDialog2 = new AlertDialog.Builder(this);
        alertDialog2.setMessage("আপনি কি নিশ্চিত! অ্যাপ থেকে বের হতে চাচ্ছেন ?");
        alertDialog2.setCancelable(true);
        alertDialog2.setPositiveButton("No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        dialog.cancel();
                    }
                });

        alertDialog2.setNegativeButton("Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        // Sends the task to the background, then kills this process. System.exit
                        // runs only if the process is still alive after killProcess.
                        moveTaskToBack(true);
                        android.os.Process.killProcess(android.os.Process.myPid());
                        System.exit(1);
                    }
                });
        AlertDialog alertDialog3 = alertDialog2.create();
        alertDialog3.show();
    }
}
