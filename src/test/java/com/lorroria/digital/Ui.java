/*
 * Static helpers that let each test drive a screen step by step on Robolectric. click performs a
 * click and then drains the main looper, so dialogs and started intents exist when the next line
 * checks them. nextStarted pops the application's queue of started intents, so each call consumes
 * one. latestAlert and first locate dialogs and views to act on, while idleUntil covers work that
 * finishes on other threads.
 */
package com.lorroria.digital;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/** What the screens' tests share: started intents, dialogs, views and waiting on the main looper. */
final class Ui {
    private Ui() {
    }

    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static void assertNextStarted(Class<?> activity) {
        // When nothing was started, this fails with a NullPointerException rather than an
        // assertion message.
        assertEquals(activity.getName(), nextStarted().getComponent().getClassName());
    }

    static ConnectivityManager connectivity() {
        return (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /** The next started intent's data, after checking that it resolves to the expected activity. */
    static String nextStartedData(Class<?> handler) {
        Intent intent = nextStarted();
        // resolveActivity resolves through the package manager, so an implicit deep link passes
        // only if the manifest routes it to the handler.
        assertTrue(intent + " opens " + handler.getSimpleName(), handler.getName().equals(
                intent.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager()).getClassName()));
        return intent.getDataString();
    }

    static AlertDialog latestAlert() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static View click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    static <T extends View> T first(View root, Class<T> type) {
        // Searches depth first with children in order, and the root itself counts. Returns null
        // when no view matches.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = first(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Runs the main looper until the condition holds (background jobs post to it), at most 30 s. */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            // The deadline is checked before each sleep, so a condition already true on entry
            // returns at once without idling.
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The home and dashboard tabs: home and statement open site pages, dashboard reopens the panel. */
    static void assertBottomTabs(Activity activity) {
        click(activity.findViewById(R.id.bbn_home));
        assertEquals(WebConfig.DEEPLINK_URL_SCHEME + WebConfig.WEBSITE_ALL_PRODUCT_URL, nextStartedData(WebActivity.class));
        click(activity.findViewById(R.id.bbn_statement));
        // The statement tab's deep link is written out in full here rather than built from the
        // constants.
        assertEquals("exampleapp://portal.example/cart", nextStartedData(WebActivity.class));
        click(activity.findViewById(R.id.bbn_dashboard));
        assertNextStarted(MyPanelActivity.class);
        // The dashboard tab is also expected to show its refreshing toast.
        assertEquals("Refreshing..", ShadowToast.getTextOfLatestToast());
    }
}
