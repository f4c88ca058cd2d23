/*
 * Builds the home screen: an image slider, a horizontal category list, a bottom navigation bar and
 * a search dialog. onCreate wires the views, then getImages fills three parallel lists in step and
 * initRecyclerView hands them to CategoryRecyclerViewAdapter. Two navigation items and a search
 * both start ACTION_VIEW intents whose URIs join WebConfig.DEEPLINK_URL_SCHEME with a site path.
 * The dashboard item instead starts MyPanelActivity directly. The shared field i holds whichever
 * intent was built last.
 */
package com.lorroria.digital;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class myHomeActivity extends AppCompatActivity {
    private static final String TAG = "MainActivity";
    private AlertDialog.Builder ad_Notification;
    public Context mContext;
    private AlertDialog.Builder SearchAD_builder;
    public AlertDialog Search_dialog;
    public AlertDialog dialog_notification;
    /**
     * Reused by the navigation listener and the search dialog; each click overwrites it with a new
     * intent before starting it.
     */
    public Intent i;
    public ImageButton ab_search;
    public ImageButton ab_back;
    public BottomNavigationView navigation;
    public String string;

    private TextView RS_NAME;


    public RecyclerView CATEGORY_1;
    public RecyclerView CATEGORY_2;
    public RecyclerView CATEGORY_3;
    public RecyclerView CATEGORY_4;
    public RecyclerView CATEGORY_5;
    public RecyclerView CATEGORY_6;
    public RecyclerView CATEGORY_7;
    public RecyclerView CATEGORY_8;
    public RecyclerView CATEGORY_9;
    public RecyclerView CATEGORY_10;
    public RecyclerView CATEGORY_11;
    public RecyclerView CATEGORY_12;
    public RecyclerView CATEGORY_13;
    public RecyclerView CATEGORY_14;
    public RecyclerView CATEGORY_15;
    public RecyclerView CATEGORY_16;
    public RecyclerView CATEGORY_17;
    public RecyclerView CATEGORY_18;
    public RecyclerView CATEGORY_19;
    public RecyclerView CATEGORY_20;

    public RecyclerView PRODUCT;

    private CircleImageView CATEGORY_IMAGES;

    /**
     * Parallel lists: index k in mImageUrls, mNames and mProductUrls describes the same category
     * tile, so entries must be added to all three together to keep their sizes equal.
     */
    private List<String> imageUrls;
    private ArrayList<String> mImageUrls;
    private ArrayList<String> mNames;
    private ArrayList<String> mProductUrls;

    private ImageSliderAdapter imageSliderAdapter;

    private ViewPager viewPager;

    private NestedScrollView myScrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any findViewById call below, or those lookups return null.
        setContentView(R.layout.activity_myhome);



        viewPager = findViewById(R.id.viewPager);
        // Paired by index with imageTexts, so slide 0 shows the first URL with "Slider 1 Text";
        // both lists hold three entries.
        List<String> imageUrls = new ArrayList<>();
        imageUrls.add("https://shop.example/wp-content/uploads/2023/05/TP-Link-M7200-4G-LTE-Mobile-WiFi-Router-300x300.png");
        imageUrls.add("https://shop.example/wp-content/uploads/2023/05/green-screen-1000x1000h.jpeg-300x300.webp");
        imageUrls.add("https://shop.example/wp-content/uploads/2023/05/zomei-q310-monopod-tripod-300x300.webp");

        List<String> imageTexts = new ArrayList<>();
        imageTexts.add("Slider 1 Text");
        imageTexts.add("Slider 2 Text");
        imageTexts.add("Slider 3 Text");

        imageSliderAdapter = new ImageSliderAdapter(this, imageUrls, imageTexts);
        viewPager.setAdapter(imageSliderAdapter);



        CATEGORY_1 = findViewById(R.id.RV1_CATEGORY);
        // Created here, before getImages runs at the end of onCreate; calling add on a null list
        // there would throw NullPointerException.
        mNames = new ArrayList<>();
        mImageUrls = new ArrayList<>();
        mProductUrls = new ArrayList<>();

        navigation = findViewById(R.id.my_navigation);
        // Marks the dashboard item checked when the screen opens; this happens before the listener
        // below is attached.
        navigation.getMenu().findItem(R.id.bbn_dashboard).setChecked(true);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        ab_search = findViewById(R.id.ab_search);
        // Each tap calls Search, which builds a fresh builder and dialog.
        ab_search.setOnClickListener(v -> Search());



        CATEGORY_IMAGES = findViewById(R.id.IV_CATECORY_IMAGE);
        myScrollView = findViewById(R.id.NSV_HOME);

        // Only logs each scroll position change; the view itself is not changed.
        myScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                Log.d("ScrollView","scrollX_" + scrollX + "_scrollY_" + scrollY + "_oldScrollX_" + oldScrollX + "_oldScrollY_" + oldScrollY);
            }
        });






        getImages();


    }

    /**
     * Returning true marks the tapped item as selected; an id not handled by any case returns
     * false and leaves the selection unchanged.
     */
    public BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                case R.id.bbn_home:
                    // The scheme and path are joined with no separator, so the two WebConfig
                    // values must together form a complete URI.
                    i = new Intent(Intent.ACTION_VIEW, Uri.parse(WebConfig.DEEPLINK_URL_SCHEME + WebConfig.WEBSITE_ALL_PRODUCT_URL));
                    // With FLAG_ACTIVITY_CLEAR_TOP, if the target activity is already in the task,
                    // the activities above it are closed instead of a new copy being stacked.
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    myHomeActivity.this.overridePendingTransition(0, 0);
                    startActivity(i);
                    return true;


                case R.id.bbn_statement:
                    i = new Intent(Intent.ACTION_VIEW, Uri.parse(WebConfig.DEEPLINK_URL_SCHEME + WebConfig.WEBSITE_CART_URL));
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    myHomeActivity.this.overridePendingTransition(0, 0);
                    startActivity(i);
                    return true;


                // Shows the toast, then starts MyPanelActivity through an explicit intent rather
                // than a deep link.
                case R.id.bbn_dashboard:
                    Toast.makeText(getApplicationContext(), "Refreshing..", Toast.LENGTH_LONG).show();
                    i = new Intent(getApplicationContext(), MyPanelActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    myHomeActivity.this.overridePendingTransition(0, 0);
                    startActivity(i);
                    return true;

            }
            return false;
        }
    };
    /**
     * Builds and shows a dialog whose only content is a centered text field; the positive button
     * turns the text into a product search deep link.
     */
    public void Search() {
        SearchAD_builder = new AlertDialog.Builder(this);

        // Search field used as the dialog's content
        final EditText input = new EditText(this);
        input.setGravity(Gravity.CENTER);
        input.setBackgroundResource(android.R.color.transparent); // Inside dialog background made transparent.
        input.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        input.setHint("প্রোডাক্ট সার্চ করুন");
        input.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.baseline_search_24, 0);
        // Padding is in pixels, ordered left, top, right, bottom.
        input.setPadding(0, 15, 25, 0);
        SearchAD_builder.setView(input);

        SearchAD_builder.setPositiveButton("Search", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String userInput = input.getText().toString();
                // Only a zero-length string counts as empty; input made only of spaces passes on
                // to the search.
                if (userInput.isEmpty()) {
                    input.setBackgroundColor(Color.RED);
                    input.setError("প্রোডাক্ট এর নাম লিখতে হবে!!");
                    Toast.makeText(getApplicationContext(), "প্রোডাক্ট এর নাম লিখতে হবে!!", Toast.LENGTH_SHORT).show();
                } else {

                    // Exceptions from building or starting the intent, such as no app handling the
                    // URI, are caught and only printed, so the activity keeps running.
                    try {
                        // The text is percent-encoded before being appended; for example "usb
                        // cable" becomes "usb%20cable", giving a URI ending in
                        // "?s=usb%20cable&post_type=product".
                        i = new Intent(Intent.ACTION_VIEW, Uri.parse(WebConfig.DEEPLINK_URL_SCHEME + WebConfig.WEBSITE_URL + "?s=" + Uri.encode(userInput) + "&post_type=product"));
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        myHomeActivity.this.overridePendingTransition(0, 0);
                        startActivity(i);
                        Toast.makeText(getApplicationContext(), userInput + " খোঁজা হচ্ছে..", Toast.LENGTH_SHORT).show();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        });

        SearchAD_builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Closes the dialog without starting any intent.
                dialog.cancel();
            }
        });

        Search_dialog = SearchAD_builder.create();
        // The window exists only after create(), so the background is set between create and show.
        Search_dialog.getWindow().setBackgroundDrawableResource(R.drawable.search_dialog_background);
        Search_dialog.show();
    }


    /**
     * Appends eight entries to the parallel lists: four image and name pairs, added twice over,
     * with product ids "1" to "8". It then builds the category list from them.
     */
    private void getImages() {
        Log.d(TAG, "initImageBitmaps: preparing bitmaps.");

        mImageUrls.add("https://i.redd.it/tpsnoz5bzo501.jpg");
        mNames.add("Trondheim");
        mProductUrls.add("1");

        mImageUrls.add("https://i.redd.it/qn7f9oqu7o501.jpg");
        mNames.add("Portugal");
        mProductUrls.add("2");

        mImageUrls.add("https://i.redd.it/j6myfqglup501.jpg");
        mNames.add("Rocky Mountain");
        mProductUrls.add("3");

        mImageUrls.add("https://i.redd.it/0h2gm1ix6p501.jpg");
        mNames.add("Mahahual");
        mProductUrls.add("4");

        mImageUrls.add("https://i.redd.it/tpsnoz5bzo501.jpg");
        mNames.add("Trondheim");
        mProductUrls.add("5");

        mImageUrls.add("https://i.redd.it/qn7f9oqu7o501.jpg");
        mNames.add("Portugal");
        mProductUrls.add("6");

        mImageUrls.add("https://i.redd.it/j6myfqglup501.jpg");
        mNames.add("Rocky Mountain");
        mProductUrls.add("7");

        mImageUrls.add("https://i.redd.it/0h2gm1ix6p501.jpg");
        mNames.add("Mahahual");
        mProductUrls.add("8");

        // Runs after all eight entries are added, so the adapter starts with the full lists.
        initRecyclerView();
    }

    private void initRecyclerView() {
        Log.d(TAG, "initRecyclerView: init recyclerview");
        // Horizontal, with the reverse-layout flag false, so items run left to right in list
        // order.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        // Looks up the same view that onCreate already assigned; the result is the same
        // RecyclerView.
        CATEGORY_1 = findViewById(R.id.RV1_CATEGORY);
        CATEGORY_1.setLayoutManager(layoutManager);
        // Receives the activity's own list objects, in the order names, image URLs, product ids.
        CategoryRecyclerViewAdapter adapter = new CategoryRecyclerViewAdapter(this, mNames, mImageUrls, mProductUrls);
        CATEGORY_1.setAdapter(adapter);
    }

}
