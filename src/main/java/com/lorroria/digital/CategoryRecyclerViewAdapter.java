/*
 * Binds category cards in a RecyclerView from three lists that must line up by index. The item
 * count comes from the names list alone, so the image and product url lists need at least as many
 * entries, or binding a later position throws IndexOutOfBoundsException. onCreateViewHolder
 * inflates the card layout, and ViewHolder looks up its two views once. onBindViewHolder then
 * fills those views and sets a click listener. The listener builds a view intent from the
 * deep-link scheme, the site host and the card's path, and starts it with FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.lorroria.digital;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

/**
 * One card per index of the three parallel lists: the image and the name. A tap opens the card's
 * product url, a path on the site, in the web screen through the deep-link scheme.
 */
public class CategoryRecyclerViewAdapter extends RecyclerView.Adapter<CategoryRecyclerViewAdapter.ViewHolder> {
    private final Context mContext;
    private final ArrayList<String> mNames;
    private final ArrayList<String> mImageUrls;
    private final ArrayList<String> mProductUrls;

    public CategoryRecyclerViewAdapter(Context context, ArrayList<String> names, ArrayList<String> imageUrls, ArrayList<String> productUrls) {
        mContext = context;
        mNames = names;
        mImageUrls = imageUrls;
        mProductUrls = productUrls;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the card to itself when it lays it
        // out.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_category, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Glide.with(mContext).asBitmap().load(mImageUrls.get(position)).into(holder.image);
        holder.name.setText(mNames.get(position));
        // Read into a local before the listener is made, so a click opens the url of the position
        // bound now. A recycled holder gets a fresh listener on its next bind.
        String productUrl = mProductUrls.get(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(WebConfig.DEEPLINK_URL_SCHEME + WebConfig.WEBSITE_URL + productUrl));
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mContext.startActivity(i);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mNames.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        CircleImageView image;
        TextView name;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.IV_CATECORY_IMAGE);
            name = itemView.findViewById(R.id.TV_CATEGORY_NAME);
        }
    }
}
