/*
 * Feeds a ViewPager from two lists matched by index, with the page count taken from the image
 * urls, so the caption list needs at least as many entries. instantiateItem inflates each page,
 * fills it through Glide and adds it to the container. That same view is the key object the pager
 * hands back later, which is why isViewFromObject compares by identity and destroyItem removes the
 * object as a view.
 */
package com.lorroria.digital;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;

import java.util.List;

/** One slider page per image url, with the caption of the same index under the image. */
public class ImageSliderAdapter extends PagerAdapter {
    private final Context context;
    private final List<String> imageUrls;
    private final List<String> imageTexts;

    public ImageSliderAdapter(Context context, List<String> imageUrls, List<String> imageTexts) {
        this.context = context;
        this.imageUrls = imageUrls;
        this.imageTexts = imageTexts;
    }

    @Override
    public int getCount() {
        return imageUrls.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View page = LayoutInflater.from(context).inflate(R.layout.item_slider, container, false);
        Glide.with(context).load(imageUrls.get(position)).into((ImageView) page.findViewById(R.id.IV_SLIDER_IMAGE));
        ((TextView) page.findViewById(R.id.TV_SLIDER_TEXT)).setText(imageTexts.get(position));
        // inflate was told not to attach, so the page only appears in the pager because it is
        // added here.
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
