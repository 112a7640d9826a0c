/*
 * Builds and fills banner item views for the banner module. createView inflates home_banner_item
 * and keeps its ImageView in a field, and bind loads the item's imageUrl into that kept view with
 * Glide. For this reason bind must follow createView on the same instance.
 */
package com.dordeno.vivashow.home.bean;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dordeno.vivashow.home.R;
import com.lorlavia.module.banner.BannerViewCreator;

public class BannerViewHolder implements BannerViewCreator<BannerItem> {

    public ImageView imageView;

    @Override
    public View createView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.home_banner_item, null);
        imageView = view.findViewById(R.id.img);
        return view;
    }

    @Override
    public void bind(Context context, int position, BannerItem item) {
        // A null item leaves whatever image the view already shows.
        if (null != item) {
            Glide.with(context)
                    .load(item.imageUrl)
                    .into(imageView);

        }
    }
}
