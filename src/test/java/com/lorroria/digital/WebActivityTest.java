/*
 * Robolectric tests of the web screen, started with a view intent whose data may be a deep link.
 * The WebView's shadow reports the last url loaded and hands out the clients and download listener
 * the activity installed, so the tests call those directly. The tests cover which deep links load
 * and the link rules for app links, documents, intent links and other schemes. They also cover
 * page events, downloads, back navigation, tab and search urls, saved state and the connectivity
 * receiver.
 */
package com.lorroria.digital;

import static com.lorroria.digital.Ui.click;
import static com.lorroria.digital.Ui.latestAlert;
import static com.lorroria.digital.Ui.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.util.Pair;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;

import com.facebook.shimmer.ShimmerFrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {
    /**
     * The page loaded when the intent carries no link. It is also the page each bottom tab is
     * expected to load in these tests.
     */
    private static final String LOGIN = "https://portal.example/user/login.php";

    private static ActivityController<WebActivity> start(String link) {
        // A null link yields an intent without data, which is the case that loads the login page.
        Intent intent = new Intent(Intent.ACTION_VIEW, link == null ? null : Uri.parse(link));
        return Robolectric.buildActivity(WebActivity.class, intent).setup();
    }

    private static WebView webView(WebActivity activity) {
        return activity.findViewById(R.id.wa_webview);
    }

    private static String loaded(WebActivity activity) {
        return shadowOf(webView(activity)).getLastLoadedUrl();
    }

    /** Lets the app with the given component handle intents that match the filter. */
    private static void installHandler(String pkg, IntentFilter filter) {
        // Only the package name matters here; the class name is built from it because resolution
        // goes by the intent filter.
        ComponentName handler = new ComponentName(pkg, pkg + ".Main");
        // Implicit intents passed to startActivity carry CATEGORY_DEFAULT, so a filter without it
        // would never match.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.addActivityIfNotPresent(handler);
        packages.addIntentFilterForActivity(handler, filter);
    }

    @Test
    public void deepLinkOfTheOwnHostLoadsOverHttpsOthersAreRefused() {
        // A deep link on the own host is rewritten to https, keeping its path and query. Any other
        // host loads nothing and shows the invalid-url toast.
        assertEquals("https://portal.example/mypanel/orders?page=2", loaded(start("exampleapp://portal.example/mypanel/orders?page=2").get()));
        WebActivity foreign = start("exampleapp://other.example/mypanel").get();
        assertNull(loaded(foreign));
        assertEquals("Invalid Url", ShadowToast.getTextOfLatestToast());
        // The push library's log is searched to show that the screen registered its app id during
        // creation.
        assertTrue(ShadowLog.getLogsForTag("OneSignal").stream().anyMatch(log -> log.msg.contains("setAppId called with id: " + WebConfig.ONESIGNAL_APP_ID)));
    }

    @Test
    public void linkRulesOfTheLoginPage() throws Exception {
        WebActivity activity = start(null).get();
        WebView view = webView(activity);
        assertEquals(LOGIN, loaded(activity));
        WebViewClient client = shadowOf(view).getWebViewClient();
        // Meeting and video links are handed to outside apps. Each call returns true, starts an
        // intent carrying the same url and shows a toast.
        for (String app : new String[]{"https://meet.google.com/abc-defg-hij", "https://zoom.us/j/123456789", "https://www.youtube.com/watch?v=dQw4w9WgXcQ"}) {
            assertTrue(client.shouldOverrideUrlLoading(view, app));
            assertEquals(app, nextStarted().getDataString());
            assertEquals("Opening App..", ShadowToast.getTextOfLatestToast());
        }
        // Links ending in a document extension, pdf and csv here, load in the WebView through an
        // online viewer, with the document url encoded as a query parameter.
        for (String doc : new String[]{"https://portal.example/invoice.pdf", "https://portal.example/orders.csv"}) {
            assertTrue(client.shouldOverrideUrlLoading(view, doc));
            assertEquals("https://docs.google.com/viewerng/viewer?url=" + Uri.encode(doc), loaded(activity));
        }
        // Returning true without starting anything means the print link is consumed. A plain http
        // link on the own host returns false, so the WebView loads it itself.
        assertTrue(client.shouldOverrideUrlLoading(view, "print://receipt"));
        assertFalse(client.shouldOverrideUrlLoading(view, "http://portal.example/cart"));
        assertNull(nextStarted());

        // An intent link with a browser fallback url loads the decoded fallback in the WebView.
        assertTrue(client.shouldOverrideUrlLoading(view, "intent://scan/#Intent;scheme=zxing;package=com.scanner;"
                + "S.browser_fallback_url=https%3A%2F%2Fportal.example%2Fscan;end"));
        assertEquals("https://portal.example/scan", loaded(activity));
        // A page may neither aim an intent link at the app's own screens nor crash it with a link no app takes.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // From here, checkActivities makes startActivity throw when nothing resolves, so the
        // refused cases would fail the test if the client tried to start them. An explicit
        // component in the app's own package must be refused: the call returns true and starts
        // nothing.
        assertTrue(client.shouldOverrideUrlLoading(view, "intent:#Intent;component=com.lorroria.digital/.MyPanelActivity;end"));
        assertNull(nextStarted());
        assertTrue(client.shouldOverrideUrlLoading(view, "zxing://scan/0"));
        assertNull(nextStarted());
        IntentFilter market = new IntentFilter(Intent.ACTION_VIEW);
        market.addDataScheme("market");
        installHandler("com.store", market);
        // The scanner is absent but a store app is present, so the link falls back to the store
        // page for the package named in the intent.
        assertTrue(client.shouldOverrideUrlLoading(view, "intent://scan/#Intent;scheme=zxing;package=com.scanner;end"));
        assertEquals("market://details?id=com.scanner", nextStarted().getDataString());
        IntentFilter scanner = new IntentFilter(Intent.ACTION_VIEW);
        scanner.addDataScheme("zxing");
        installHandler("com.scanner", scanner);
        // Once the scanner handles its scheme, the intent link starts the scheme url itself, and a
        // bare scheme link passes through unchanged.
        assertTrue(client.shouldOverrideUrlLoading(view, "intent://scan/#Intent;scheme=zxing;package=com.scanner;end"));
        assertEquals("zxing://scan/", nextStarted().getDataString());
        assertTrue(client.shouldOverrideUrlLoading(view, "zxing://scan/1"));
        assertEquals("zxing://scan/1", nextStarted().getDataString());
    }

    @Test
    public void pageEventsDriveShimmerProgressNotificationsAndErrors() {
        // Notifications are disabled so that the screen's ask-for-permission alert appears after
        // the page finishes.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        WebActivity activity = start(null).get();
        WebView view = webView(activity);
        ShimmerFrameLayout shimmer = activity.findViewById(R.id.shimmer_view_container);
        WebViewClient client = shadowOf(view).getWebViewClient();
        // While a page loads, the shimmer runs and the WebView is hidden. Finishing the page swaps
        // them back.
        client.onPageStarted(view, LOGIN, null);
        assertTrue(shimmer.isShimmerStarted());
        assertEquals(View.GONE, view.getVisibility());
        client.onPageFinished(view, LOGIN);
        assertEquals(View.VISIBLE, view.getVisibility());
        assertFalse(shimmer.isShimmerStarted());
        assertEquals(View.GONE, shimmer.getVisibility());
        click(latestAlert().getButton(Dialog.BUTTON_POSITIVE)); // "Give Permission"
        Intent settings = nextStarted();
        // The positive button opens the app's notification settings, aimed at the channel the
        // screen uses.
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", settings.getAction());
        assertEquals(activity.getPackageName(), settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));
        assertEquals("General_Notification", settings.getStringExtra(Settings.EXTRA_CHANNEL_ID));

        // Progress below 100, such as 40, shows a progress dialog, and 100 dismisses it.
        shadowOf(view).getWebChromeClient().onProgressChanged(view, 40);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing());
        shadowOf(view).getWebChromeClient().onProgressChanged(view, 100);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // A host lookup error sends the user to the offline screen and finishes this one.
        client.onReceivedError(view, WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_NAME_NOT_RESOLVED", LOGIN);
        Ui.assertNextStarted(NoInternetActivity.class);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void downloadsGoToTheDownloadManager() {
        WebActivity activity = start(null).get();
        CookieManager.getInstance().setCookie("https://portal.example", "session=abc");
        ShadowDownloadManager downloads = shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));
        // A blob url is downloaded from its https url with the blob prefix removed. The download
        // is titled from the content disposition and sent with the page's cookies and the user
        // agent.
        shadowOf(webView(activity)).getDownloadListener().onDownloadStart("blob:https://portal.example/files/report.pdf",
                "TestAgent", "attachment; filename=\"statement.pdf\"", "application/pdf", 2048);
        assertEquals("Downloading...", ShadowToast.getTextOfLatestToast());
        assertEquals(1, downloads.getRequestCount());
        DownloadManager.Request request = downloads.getRequest(0);
        assertEquals(Uri.parse("https://portal.example/files/report.pdf"), shadowOf(request).getUri());
        assertEquals("statement.pdf", shadowOf(request).getTitle().toString());
        // The cookie header name is expected in lowercase, while User-Agent keeps its capitals, so
        // both checks are exact.
        assertTrue(shadowOf(request).getRequestHeaders().contains(new Pair<>("cookie", "session=abc")));
        assertTrue(shadowOf(request).getRequestHeaders().contains(new Pair<>("User-Agent", "TestAgent")));

        // An ftp url is refused with a failure toast, and the request count stays at 1.
        shadowOf(webView(activity)).getDownloadListener().onDownloadStart("ftp://portal.example/report.pdf", "TestAgent", null, "application/pdf", 2048);
        assertEquals("Download failed!", ShadowToast.getTextOfLatestToast());
        assertEquals(1, downloads.getRequestCount());
    }

    @Test
    public void backNavigationSearchAndSavedState() {
        ActivityController<WebActivity> controller = start("exampleapp://portal.example/cart");
        WebActivity activity = controller.get();
        WebView view = webView(activity);
        // With no history, back loads the panel over https instead of leaving. With history, back
        // goes back exactly once.
        activity.onBackPressed();
        assertEquals("https://" + WebConfig.WEBSITE_MYPANEL_URL, loaded(activity));
        shadowOf(view).setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, shadowOf(view).getGoBackInvocations());

        for (int tab : new int[]{R.id.bbn_home, R.id.bbn_statement, R.id.bbn_dashboard}) {
            // Loading a blank page first proves each tab click makes a load of its own; otherwise
            // the login url would already be the last one loaded.
            view.loadUrl("about:blank");
            click(activity.findViewById(tab));
            assertEquals(LOGIN, loaded(activity));
        }

        // Search is called directly. An empty query toasts and loads nothing new, while a real
        // query loads the site's product search with the space encoded.
        activity.Search();
        click(latestAlert().getButton(Dialog.BUTTON_POSITIVE));
        assertEquals("প্রোডাক্ট এর নাম লিখতে হবে!!", ShadowToast.getTextOfLatestToast());
        assertEquals(LOGIN, loaded(activity));
        activity.Search();
        Ui.first(latestAlert().getWindow().getDecorView(), EditText.class).setText("usb cable");
        click(latestAlert().getButton(Dialog.BUTTON_POSITIVE));
        assertEquals("https://shop.example/?s=usb%20cable&post_type=product", loaded(activity));

        // The pushed history entry must survive saveInstanceState into a freshly built activity's
        // WebView.
        shadowOf(view).pushEntryToHistory("https://portal.example/cart");
        Bundle state = new Bundle();
        controller.saveInstanceState(state);
        WebActivity restored = Robolectric.buildActivity(WebActivity.class).setup(state).get();
        assertEquals("https://portal.example/cart", webView(restored).copyBackForwardList().getCurrentItem().getUrl());
    }

    @Test
    public void connectivityChangesShowAndHideTheOfflineNotice() {
        ActivityController<WebActivity> controller = start(null);
        View notice = controller.get().findViewById(R.id.tv_check_connection);
        NetworkInfo online = Ui.connectivity().getActiveNetworkInfo();
        shadowOf(Ui.connectivity()).setActiveNetworkInfo(null);
        // The broadcast is delivered through the main looper, so the looper is idled before the
        // notice's visibility is read.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, notice.getVisibility());
        shadowOf(Ui.connectivity()).setActiveNetworkInfo(online);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, notice.getVisibility());
        // Pausing must unregister the screen's connectivity receiver.
        controller.pause();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .noneMatch(wrapper -> wrapper.broadcastReceiver instanceof WebActivity.ConnectivityBroadcast));

        // A disconnected mobile network at start sends the screen straight to the offline screen
        // and finishes it.
        shadowOf(Ui.connectivity()).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
        WebActivity offline = start(null).get();
        Ui.assertNextStarted(NoInternetActivity.class);
        assertTrue(offline.isFinishing());
    }
}
