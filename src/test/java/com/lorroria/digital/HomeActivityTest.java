/*
 * Robolectric tests of the home screen, started with the package's launch intent. Each test reads
 * what the screen's adapters and Glide requests hold, or what the next started intent carries
 * after a click. The tests expect three slider pages and eight category cards cycling through four
 * names and images. They also expect a search that refuses an empty name and otherwise opens the
 * site's product search, and an offline screen that states its message.
 */
package com.lorroria.digital;

import static com.lorroria.digital.Ui.click;
import static com.lorroria.digital.Ui.latestAlert;
import static com.lorroria.digital.Ui.nextStarted;
import static com.lorroria.digital.Ui.nextStartedData;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * Uses the package's own launch intent and idles the main looper, so that work the activity
     * posts has run before anything is asserted.
     */
    private static myHomeActivity launch() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.lorroria.digital");
        myHomeActivity home = Robolectric.buildActivity(myHomeActivity.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /** The url that Glide was asked to load into the view. */
    private static Object imageModel(View image) {
        // Glide keeps its request in this tag on the target view. The request's private model
        // field holds what was passed to load(), so it is read by reflection.
        Object request = image.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
        return ReflectionHelpers.getField(request, "model");
    }

    @Test
    public void launcherOpensHomeScreen() {
        myHomeActivity home = launch();
        assertEquals(3, ((ViewPager) home.findViewById(R.id.viewPager)).getAdapter().getCount());
        assertEquals(8, ((RecyclerView) home.findViewById(R.id.RV1_CATEGORY)).getAdapter().getItemCount());
    }

    @Test
    public void sliderPagesPairEachImageWithItsCaption() {
        ViewPager slider = launch().findViewById(R.id.viewPager);
        String[] images = {"TP-Link-M7200-4G-LTE-Mobile-WiFi-Router-300x300.png", "green-screen-1000x1000h.jpeg-300x300.webp",
                "zomei-q310-monopod-tripod-300x300.webp"};
        for (int i = 0; i < images.length; i++) {
            // Pages exist only near the current item, so each index is selected before its page is
            // searched for among the pager's children.
            slider.setCurrentItem(i, false);
            shadowOf(Looper.getMainLooper()).idle();
            for (int c = 0; c < slider.getChildCount(); c++) {
                View page = slider.getChildAt(c);
                // The page is matched by its caption rather than by child position, since the
                // pager's child order need not follow page index. A match nulls the slot, so the
                // assertNull below proves the page was found.
                if (((TextView) page.findViewById(R.id.TV_SLIDER_TEXT)).getText().equals("Slider " + (i + 1) + " Text")) {
                    assertEquals("https://shop.example/wp-content/uploads/2023/05/" + images[i], imageModel(page.findViewById(R.id.IV_SLIDER_IMAGE)));
                    images[i] = null;
                }
            }
            assertNull("page " + i + " shown", images[i]);
        }
    }

    @Test
    public void categoryCardsOpenTheirProductsInTheWebScreen() {
        RecyclerView row = launch().findViewById(R.id.RV1_CATEGORY);
        String[] names = {"Trondheim", "Portugal", "Rocky Mountain", "Mahahual"};
        String[] images = {"tpsnoz5bzo501", "qn7f9oqu7o501", "j6myfqglup501", "0h2gm1ix6p501"};
        // Eight cards over four names. Card i shows names[i % 4] and images[i % 4], while its
        // click path is i + 1. For example, card 5 shows the second name and image and opens path
        // 6.
        for (int i = 0; i < 8; i++) {
            row.scrollToPosition(i);
            // idleFor advances the clock 100 ms so that the scroll and layout run and a holder for
            // position i exists.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            View card = row.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(names[i % 4], ((TextView) card.findViewById(R.id.TV_CATEGORY_NAME)).getText().toString());
            assertEquals("https://i.redd.it/" + images[i % 4] + ".jpg", imageModel(card.findViewById(R.id.IV_CATECORY_IMAGE)));
            click(card);
            assertEquals(WebConfig.DEEPLINK_URL_SCHEME + WebConfig.WEBSITE_URL + (i + 1), nextStartedData(WebActivity.class));
        }
    }

    @Test
    public void bottomTabsAndSearch() {
        myHomeActivity home = launch();
        Ui.assertBottomTabs(home);

        // The first search leaves the field empty. The positive button must set the field's error,
        // toast the same text and start nothing.
        click(home.findViewById(R.id.ab_search));
        EditText input = Ui.first(latestAlert().getWindow().getDecorView(), EditText.class);
        click(latestAlert().getButton(Dialog.BUTTON_POSITIVE));
        assertEquals("প্রোডাক্ট এর নাম লিখতে হবে!!", input.getError().toString());
        assertEquals("প্রোডাক্ট এর নাম লিখতে হবে!!", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
        click(home.findViewById(R.id.ab_search));
        Ui.first(latestAlert().getWindow().getDecorView(), EditText.class).setText("usb cable");
        click(latestAlert().getButton(Dialog.BUTTON_POSITIVE));
        // The space in the query arrives encoded as %20, and post_type=product is appended after
        // it.
        assertEquals(WebConfig.DEEPLINK_URL_SCHEME + WebConfig.WEBSITE_URL + "?s=usb%20cable&post_type=product", nextStartedData(WebActivity.class));
        assertEquals("usb cable খোঁজা হচ্ছে..", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noInternetScreenSaysSo() {
        NoInternetActivity screen = Robolectric.buildActivity(NoInternetActivity.class).setup().get();
        TextView message = Ui.first(screen.getWindow().getDecorView(), TextView.class);
        assertTrue(message.getText().toString().startsWith("No internet connection"));
    }
}
