/*
 * Hosts the site in an AdvancedWebView and wires its listener callbacks, bottom navigation, a
 * product search dialog, file downloads and an offline banner around it. onCreate sets up cookies,
 * push messaging and WebView settings. It then either leaves for NoInternetActivity, loads a deep
 * link rebuilt on the site's host, or loads the login page through getWebview, which installs the
 * link-routing WebViewClient. onPageStarted and onPageFinished swap between a shimmer placeholder,
 * the progress bar and the page, and every finished page runs the notification check. A
 * ConnectivityBroadcast registered in onStart and onResume, and unregistered in onPause, toggles
 * the offline banner.
 */
package com.lorroria.digital;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Process;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.URLUtil;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.onesignal.OneSignal;

import im.delight.android.webview.AdvancedWebView;

import java.net.CookieHandler;
import java.net.CookiePolicy;
import java.net.URISyntaxException;

/**
 * Implements AdvancedWebView.Listener so the view reports page start, finish and error, external
 * page requests and downloads back to this activity.
 */
public class WebActivity extends AppCompatActivity implements AdvancedWebView.Listener {

    /**
     * Assigned in onCreate; most methods here dereference it, so they depend on onCreate having
     * run first.
     */
    private AdvancedWebView mWebView;

    /**
     * Replaced by a new dialog on each Search() call; only the latest one is kept here.
     */
    public AlertDialog Search_dialog;

    public AlertDialog dialog_notification;

    private AlertDialog.Builder ad_Notification;

    /**
     * Notification prompt; showEnableNotification dismisses any earlier one before showing a new
     * one, so repeated page loads do not stack prompts.
     */
    public AlertDialog aDialog;

    private AlertDialog.Builder SearchAD_builder;

    /**
     * A new instance is created in each onStart; it is registered there and in onResume, and
     * unregistered in onPause.
     */
    private ConnectivityBroadcast receiver;

    public ListView listView;

    private ArrayAdapter<String> adapter;

    private String previousUrl;

    /**
     * Channel whose importance isNotificationChannelEnabled reads, also passed to the system
     * settings screen in showEnableNotification.
     */
    private static final String CHANNEL_ID = "General_Notification";
    private static final int notificationId = 1;

    /**
     * Placeholder shown during the first page load; once onPageFinished sets it GONE,
     * onProgressChanged drives CustomProgressbar instead.
     */
    ShimmerFrameLayout shimmerFrameLayout;

    /**
     * Offline banner; onCreate hides it when the device is online and ConnectivityBroadcast
     * toggles it afterwards.
     */
    private TextView tv_check_connection;

    /** Shows tv_check_connection while the device is offline and hides it when it is back online. */
    public class ConnectivityBroadcast extends android.content.BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Runs on each CONNECTIVITY_ACTION broadcast and reads the current state instead of
            // the intent extras.
            boolean online = new ConnectivityDetectionHelper(context).isConnectingToInternet();
            tv_check_connection.setVisibility(online ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    @SuppressLint({"SetJavaScriptEnabled", "SuspiciousIndentation", "KotlinNullnessAnnotation"})
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.test);

        shimmerFrameLayout = findViewById(R.id.shimmer_view_container);

        // The progress bar is hidden while the shimmer is attached to the window and shown again
        // if the shimmer is detached.
        shimmerFrameLayout.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                CustomProgressbar.hideProgressBar();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                CustomProgressbar.showProgressBar(WebActivity.this, false);
            }
        });


        // Deep-link data from the launching intent; null for a plain launch, which selects the
        // default login page below.
        Uri data = getIntent().getData();
        // The legacy sync manager is created before cookies are touched, then the WebView's
        // CookieManager is set to accept cookies.
        CookieSyncManager.createInstance(WebActivity.this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Sets WebkitCookieManagerProxy as the JVM-wide default CookieHandler with an accept-all
        // policy.
        CookieHandler.setDefault(new WebkitCookieManagerProxy(null, CookiePolicy.ACCEPT_ALL));

        ad_Notification = new AlertDialog.Builder(this);

        tv_check_connection = findViewById(R.id.tv_check_connection);

        // Verbose SDK logs go to logcat only; in-app visual alerts for logs are turned off.
        OneSignal.setLogLevel(OneSignal.LOG_LEVEL.VERBOSE, OneSignal.LOG_LEVEL.NONE);

        // The SDK gets a context first, then the app id from WebConfig.
        OneSignal.initWithContext(this);

        OneSignal.setAppId(WebConfig.ONESIGNAL_APP_ID);

        mWebView = findViewById(R.id.wa_webview);
        ((BottomNavigationView) findViewById(R.id.my_navigation)).setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        // Registers this activity as host and listener, so the onPage* and onDownloadRequested
        // methods below receive the view's events.
        mWebView.setListener(this, this);
        mWebView.setBackgroundColor(Color.TRANSPARENT);
        mWebView.setBackgroundResource(R.drawable.img_content_loading_background);
        // getWebview later replaces this plain client with the routing client, but a deep-link
        // load never calls getWebview and keeps this one.
        mWebView.setWebViewClient(new WebViewClient());

        WebSettings webSettings = mWebView.getSettings();
        // The user agent comes from WebConfig.UA, built from the device model and OS build
        // strings.
        webSettings.setUserAgentString(WebConfig.UA);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setAllowFileAccess(true);

        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setAppCacheEnabled(true);
        // The app cache lives in the app's cache directory; the database path is built from the
        // package name.
        webSettings.setAppCachePath(this.getCacheDir().getAbsolutePath());
        webSettings.setDatabasePath("/data/data/" + this.getPackageName() + "/databases/");
        mWebView.setLayerType(AdvancedWebView.LAYER_TYPE_HARDWARE, null);
        mWebView.setWebChromeClient(new WebChromeClient(){

            @Override
            public void onProgressChanged(WebView view, int newProgress) {

                // If Shimmer is hidden, show the progress bar and hide the progress bar when it reaches 100%
                if (shimmerFrameLayout.getVisibility() == View.GONE) {
                    // Progress runs from 0 to 100, so each update lands in exactly one branch:
                    // below 100 shows the bar, 100 hides it.
                    if (newProgress < 100) {
                        CustomProgressbar.showProgressBar(WebActivity.this, true);
                    } else if (newProgress == 100) {
                        CustomProgressbar.hideProgressBar();
                    }
                }


            }

        });

        ConnectivityDetectionHelper connectivityDetectionHelper = new ConnectivityDetectionHelper(getApplicationContext());

        // Two ways out to NoInternetActivity: mobile data off, or data on but no working
        // connection; finish() removes this activity in both cases.
        if(!connectivityDetectionHelper.isDataEnabled()){
            Intent intent = new Intent(getApplicationContext(), NoInternetActivity.class);
            startActivity(intent);
            finish();
        }else if (!connectivityDetectionHelper.isConnectingToInternet()) {
            Intent intent = new Intent(getApplicationContext(), NoInternetActivity.class);
            startActivity(intent);
            finish();
        }else {

            // Reached only when online; the bar stays up until a page finishes or the shimmer
            // attaches.
            CustomProgressbar.showProgressBar(this, true);
            tv_check_connection.setVisibility(View.GONE);

            if (data != null) {
                String scheme = data.getScheme(); // getting the scheme of URL
                String dataHost = data.getHost(); // getting the host name of URL
                String dataPath = data.getPath(); // getting the path of URL
                String dataQuery = data.getQuery(); // getting the query part of URL

                // A deep link loads only if its host equals the configured site host, ignoring
                // case; any other link shows a toast and nothing is loaded.
                String siteHost = Uri.parse(WebConfig.BASE_URL).getHost(); // host of the app's own site

                if (scheme != null && dataHost != null && dataHost.equalsIgnoreCase(siteHost)) {
                    // Rebuild the deep link as an https URL
                    StringBuilder urlBuilder = new StringBuilder();
                    urlBuilder.append(WebConfig.DEFAULT_URL_SCHEME).append(dataHost);
                    if (dataPath != null) {
                        urlBuilder.append(dataPath);
                    }
                    if (dataQuery != null) {
                        urlBuilder.append("?").append(dataQuery);
                    }

                    String newURL = urlBuilder.toString();

                    // Load the URL
                    mWebView.loadUrl(newURL);
                } else {
                    Toast.makeText(getApplicationContext(), "Invalid Url", Toast.LENGTH_SHORT).show();
                }
            } else {
                // about:blank loads first, then getWebview installs the routing client and loads
                // the login page.
                mWebView.loadUrl("about:blank");
                getWebview("https://portal.example/user/login.php");
            }
        }

        int color = getResources().getColor(R.color.brand_color);
        getResources().getColor(R.color.yello);
        getResources().getColor(R.color.brand_color_2);

    }

    public void retrieveWebViewHistory() {

        WebBackForwardList copy = mWebView.copyBackForwardList();

        int currentHistoryPos = copy.getCurrentIndex();

        int sizeOfHistory = copy.getSize();

        String previousSite = "";

        String nextSite = "";

        // Index 0 has no earlier entry and the last index has no later one, so both bounds are
        // checked before getItemAtIndex.
        if (currentHistoryPos > 0) {
            previousSite = copy.getItemAtIndex(currentHistoryPos - 1).getUrl();
        }

        if (currentHistoryPos < sizeOfHistory - 1) {
            nextSite = copy.getItemAtIndex(currentHistoryPos + 1).getUrl();
        }
    }

    /**
     * Shows the progress bar, starts loading url, then installs the client whose
     * shouldOverrideUrlLoading routes every later navigation from the page.
     */
    public void getWebview(String url) {
        CustomProgressbar.showProgressBar(WebActivity.this, false);
        mWebView.loadUrl(url);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String link) {

                // Meeting, Zoom and YouTube links are handed to an external app via ACTION_VIEW;
                // matches() needs the whole link to fit, e.g. a Zoom join path of digits with an
                // optional pwd query.
                if (link.matches("(?:https?:\\/\\/)?(?:meet\\.google\\.com\\/|plus\\.google\\.com\\/hangouts\\/_)\\S+")
                        || link.matches("(?:https?:\\/\\/)?(?:www\\.)?(?:zoom\\.us\\/j\\/|zoom\\.us\\/my\\/|zoom\\.us\\/s\\/|zoom\\.us\\/wc\\/|zoom\\.us\\/u\\/|zoom\\.us\\/rec\\/)([\\d]+)(?:\\?pwd=([\\w-]+))?")
                        || link.matches("(?:https?:\\/\\/)?(?:www\\.)?(?:youtu\\.be\\/|youtube\\.com\\/(?:(?:watch)?\\?(?:.*&)?v=|embed\\/|v\\/|user\\/\\S+|playlist\\S*)[\\w-]{11})(?!.*\\S)")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                    startActivity(intent);
                    Toast.makeText(WebActivity.this.getApplicationContext(), "Opening App..", Toast.LENGTH_SHORT).show();
                    return true;
                }

                // CSV and PDF links are URL-encoded and opened through the Google Docs viewer
                // inside this WebView; the test is on the end of the link, so a query after the
                // extension skips this branch.
                if (link.endsWith(".csv") || link.endsWith(".pdf")) {
                    String pdf_url = "https://docs.google.com/viewerng/viewer?url=";
                    String parameters = Uri.encode(link);
                    mWebView.loadUrl(pdf_url + parameters);
                    return true;
                }


                if (link.startsWith("print://")) {
                    // Ignore "print://" URLs
                    return true;
                }

                // Any link starting with http, which also covers https, loads in place.
                if (link.startsWith("http")) {
                    return false;
                }

                // Other schemes, such as tel: or mailto:, go straight to an app that resolves
                // them.
                Uri parsedUri = Uri.parse(link);
                PackageManager packageManager = getApplicationContext().getPackageManager();
                Intent browseIntent = new Intent(Intent.ACTION_VIEW).setData(parsedUri);
                if (browseIntent.resolveActivity(packageManager) != null) {
                    startActivity(browseIntent);
                    return true;
                }

                // If not an HTTP(s) URL, handle it as an intent
                if (link.startsWith("intent:")) {
                    try {
                        // parseUri turns the intent: string into an Intent, including extras such
                        // as browser_fallback_url read below.
                        Intent intent = Intent.parseUri(link, Intent.URI_INTENT_SCHEME);
                        // The page chooses only what to view, never which component runs it
                        intent.setComponent(null);
                        intent.setSelector(null);
                        // Check if the app is installed
                        if (intent.resolveActivity(getApplicationContext().getPackageManager()) != null) {
                            startActivity(intent);
                            return true;
                        }
                        // Fallback to the fallback URL if provided
                        String fallbackUrl = intent.getStringExtra("browser_fallback_url");
                        if (fallbackUrl != null) {
                            mWebView.loadUrl(fallbackUrl);
                            return true;
                        }
                        // Open the app in the app store
                        intent = new Intent(Intent.ACTION_VIEW)
                                .setData(Uri.parse("market://details?id=" + intent.getPackage()));
                        // The store link uses the parsed intent's package, read before the
                        // variable was reassigned; if no store app takes it, control falls through
                        // to the generic handler.
                        if (intent.resolveActivity(packageManager) != null) {
                            startActivity(intent);
                            return true;
                        }
                    } catch (URISyntaxException e) {
                        // Fall through to the generic handler below
                    }
                }

                // Some other local URL, let the system handle it
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                // Reached by intent: links that resolved nowhere and by schemes no app claimed;
                // ActivityNotFoundException is swallowed and true is still returned, so the
                // WebView never loads the link.
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // No installed app takes the link, so the page stays as it is
                }

                return true;

            }
        });

    }

    /**
     * Builds a new dialog on every call, with a centred, borderless EditText; the Search button
     * loads the shop's product search and Cancel closes it.
     */
    public void Search() {
        SearchAD_builder = new AlertDialog.Builder(this);

        final EditText input = new EditText(this);
        input.setGravity(Gravity.CENTER);
        input.setBackgroundResource(android.R.color.transparent);
        input.setLayoutParams (new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        input.setHint("প্রোডাক্ট সার্চ করুন");
        input.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.baseline_search_24, 0);
        input.setPadding(0,15,25,0);

        SearchAD_builder.setView(input);

        SearchAD_builder.setPositiveButton("Search", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int id) {

                String search = input.getText().toString();
                // Empty input loads nothing; the field is marked red with an error and a toast is
                // shown.
                if (search.isEmpty()) {

                    input.setBackgroundColor(Color.RED);
                    input.setError("প্রোডাক্ট এর নাম লিখতে হবে!!");
                    Toast.makeText(getApplicationContext(), "প্রোডাক্ট এর নাম লিখতে হবে!!", Toast.LENGTH_SHORT).show();
                } else {

                    // Uri.encode escapes spaces and reserved characters, e.g. red shoe becomes
                    // red%20shoe, so an & typed by the user cannot end the query early.
                    mWebView.loadUrl("https://shop.example/?s=" + Uri.encode(search) + "&post_type=product");
                    Toast.makeText(getApplicationContext(), search + " খোঁজা হচ্ছে..", Toast.LENGTH_SHORT).show();
                }


            }
        });

        SearchAD_builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        Search_dialog = SearchAD_builder.create();
        // The window is taken after create() and before show(), so the background drawable applies
        // to this dialog.
        Search_dialog.getWindow().setBackgroundDrawableResource(R.drawable.search_dialog_background);
        Search_dialog.show();
    }

    @Override
    @SuppressLint("NonConstantResourceId")
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the WebView's history in the bundle so onRestoreInstanceState can bring it back
        // after the activity is recreated.
        mWebView.saveState(outState);
    }

    @Override
    @SuppressLint("NonConstantResourceId")
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mWebView.restoreState(savedInstanceState);
    }

    /**
     * Returns false when notifications are off for the app, and also on Android 8+ when the
     * channel exists with importance NONE.
     */
    private boolean isNotificationChannelEnabled() {
        boolean areNotificationsEnabled = NotificationManagerCompat.from(this).areNotificationsEnabled();

        if (areNotificationsEnabled) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Check notification channel importance (Android 8.0 and higher)
                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                NotificationChannel channel = notificationManager.getNotificationChannel(CHANNEL_ID);

                // A present channel counts as enabled unless its importance is none
                if (channel != null) {
                    int importance = channel.getImportance();
                    return importance != NotificationManager.IMPORTANCE_NONE;
                }
                // A missing channel counts as enabled
                return true;
            } else {
                // For versions lower than Android 8.0, consider notifications enabled
                return true;
            }
        }

        return false;
    }

    /**
     * Requests WRITE_EXTERNAL_STORAGE with request code 100 in both branches, and the rationale
     * branch adds a long toast; the request is asynchronous, so this returns before the user
     * answers.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void checkDownloadPermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
            ActivityCompat.requestPermissions(this, permissions, 100);
            Toast.makeText(this, "Write External Storage permission allows us to save files. Please allow this permission in App Settings.", Toast.LENGTH_LONG).show();
        } else {
            String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
            ActivityCompat.requestPermissions(this, permissions, 100);
        }
    }

    /**
     * Static, so it can run without an activity. API 22+ removes all cookies and flushes them to
     * storage; older devices wrap the removal in CookieSyncManager start, stop and sync calls.
     */
    public static void clearCookies(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            Log.d("WebActivity", "Using clearCookies code for API >=" + Build.VERSION_CODES.LOLLIPOP_MR1);
            CookieManager.getInstance().removeAllCookies(null);
            CookieManager.getInstance().flush();
        } else {
            Log.d("WebActivity", "Using clearCookies code for API <" + Build.VERSION_CODES.LOLLIPOP_MR1);
            CookieSyncManager cookieSyncMngr = CookieSyncManager.createInstance(context);
            cookieSyncMngr.startSync();
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
            cookieManager.removeSessionCookie();
            cookieSyncMngr.stopSync();
            cookieSyncMngr.sync();
        }
    }


    /**
     * Every page start hides the WebView; after the first finish the shimmer stays GONE, so later
     * loads show the progress bar from onProgressChanged instead.
     */
    @Override
    public void onPageStarted(String url, Bitmap favicon) {
        // Start the Shimmer effect
        shimmerFrameLayout.startShimmer();

        // Hide the web view initially
        mWebView.setVisibility(View.GONE);
        mWebView.getSettings();

    }

    @Override
    public void onPageFinished(String url) {
        // Runs the notification check on every finished page, including about:blank.
        showEnableNotification();
        // Show the web view once the page has finished loading
        mWebView.setVisibility(View.VISIBLE);
        CustomProgressbar.hideProgressBar();

        // Stop the Shimmer effect and hide the Shimmer Frame Layout
        shimmerFrameLayout.stopShimmer();
        shimmerFrameLayout.setVisibility(View.GONE);

    }

    /**
     * Logs when notifications are enabled; otherwise shows a cancelable prompt whose buttons open
     * the app's notification settings or end the process.
     */
    private void showEnableNotification() {
            if (isNotificationChannelEnabled()) {
                Log.i("NotifPermissionCheck","Notification Permission is granted");
            } else {
                // The user has not enabled push notifications for the app.
                AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
                builder1.setMessage("Don't miss important updates.\nGo and turn on notification now!");
                builder1.setCancelable(true);
                builder1.setPositiveButton("Give Permission", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        Intent intent = null;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    .putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName())
                                    .putExtra(Settings.EXTRA_CHANNEL_ID, CHANNEL_ID);
                        }
                        // Below Android 8 intent stays null, so the button only closes the dialog.
                        if (intent != null) {
                            startActivity(intent);
                        }
                        aDialog = builder1.create();
                        aDialog.dismiss();
                    }
                });

                builder1.setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        // The task is moved to the back first, then killProcess and System.exit
                        // end the process.
                        moveTaskToBack(true);
                        Process.killProcess(Process.myPid());
                        System.exit(1);
                    }
                });

                if (aDialog != null) {
                    aDialog.dismiss();
                }
                aDialog = builder1.create();
                aDialog.show();
            }
    }

    @Override
    public void onPageError(int errorCode, String description, String failingUrl) {
        // Any load error, whatever its code, opens NoInternetActivity and finishes this activity.
        Intent intent = new Intent(getApplicationContext(), NoInternetActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    @SuppressLint("NotifyDataSetChanged")
    public void onExternalPageRequest(String url) {


    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onDownloadRequested(String url, String suggestedFilename, String mimeType, long contentLength, String contentDisposition, String userAgent) {

        if (url.startsWith("blob:")) {
            url = url.substring(5);
        }

        if (URLUtil.isNetworkUrl(url)) {
            // DownloadManager takes http and https links; this request alone queues the file
            checkDownloadPermission();
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));

            request.setMimeType(mimeType);

            // The WebView's cookies for this URL and the page's user agent are sent, so the
            // download runs in the same session as the page.
            String cookies = CookieManager.getInstance().getCookie(url);
            request.addRequestHeader("cookie", cookies);

            request.addRequestHeader("User-Agent", userAgent);
            request.setDescription("Downloading file...");
            // The same guessed file name serves as the notification title and as the file name in
            // the public Downloads folder.
            request.setTitle(URLUtil.guessFileName(url, contentDisposition, mimeType));
            request.allowScanningByMediaScanner();
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, URLUtil.guessFileName(url, contentDisposition, mimeType));
            DownloadManager dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
            dm.enqueue(request);
            Toast.makeText(getApplicationContext(), "Downloading...", Toast.LENGTH_LONG).show();

        }else {
            // download couldn't be handled
            Toast.makeText(getApplicationContext(), "Download failed!", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onStart() {
        receiver = new ConnectivityBroadcast();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        this.registerReceiver(receiver, intentFilter);
        super.onStart();

    }
    @Override
    protected void onResume() {
        mWebView.onResume();
        CustomProgressbar.hideProgressBar();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registers the receiver created in onStart so that connectivity changes keep updating the
        // banner.
        registerReceiver(receiver, intentFilter);
        super.onResume();
    }

    @Override
    protected void onPause() {
        mWebView.onPause();
        // The receiver is unregistered so broadcasts do not reach the activity while it is paused.
        unregisterReceiver(receiver);
        CustomProgressbar.hideProgressBar();
        super.onPause();
    }

    @Override
    protected void onStop() {
         CustomProgressbar.hideProgressBar();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Releases the WebView before the activity itself is destroyed.
        mWebView.onDestroy();
        CustomProgressbar.hideProgressBar();
        super.onDestroy();

    }

    @SuppressLint("NewApi")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Results go to the WebView first, so requests the view started get their answer.
        mWebView.onActivityResult(requestCode, resultCode, intent);
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onBackPressed() {
        CustomProgressbar.hideProgressBar();

        // Loads the panel page only when previousUrl is null, the WebView lacks focus and there is
        // no back history; in every other case it calls goBack.
        if (previousUrl == null && !mWebView.isFocused() && !mWebView.canGoBack()) {

            // If there is no previous URL, the WebView is not focused, and it cannot go back,
            // load the mypanel URL.
            mWebView.loadUrl(WebConfig.DEFAULT_URL_SCHEME + WebConfig.WEBSITE_MYPANEL_URL);
        } else {
            // Otherwise, navigate back.
            mWebView.goBack();
        }
    }

    /**
     * All three tabs load the same login page; an unknown id returns false, so that item is not
     * shown as selected.
     */
    public BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(MenuItem item) {

            switch (item.getItemId()) {
                case R.id.bbn_home:
                    mWebView.loadUrl("https://portal.example/user/login.php");
                    return true;
                case R.id.bbn_statement:
                    mWebView.loadUrl("https://portal.example/user/login.php");
                    return true;
                case R.id.bbn_dashboard:
                    mWebView.loadUrl("https://portal.example/user/login.php");

                    return true;

            }
            return false;
        }
    };

}
