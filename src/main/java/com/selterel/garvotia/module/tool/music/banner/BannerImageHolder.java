/*
 * Supplies banner pages: createView inflates the item layout and keeps its ImageView, and bind
 * loads the config's image into it through GlideUtils.
 */
package com.selterel.garvotia.module.tool.music.banner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.privatra.vivashow.library.commonutils.imageloader.GlideUtils;
import com.dordeno.vivashow.model.ModelConfig;
import com.lorlavia.module.banner.BannerViewCreator;
import com.selterel.garvotia.module.tool.music.R;

import java.util.List;

public class BannerImageHolder implements BannerViewCreator<ModelConfig> {
    public ImageView imageView;
    /**
     * Kept as given; the shown methods take their data from bind's argument instead.
     */
    public List<ModelConfig> list;

    public BannerImageHolder(List<ModelConfig> list) {
        this.list = list;
    }

    @Override
    public View createView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_banner_item, null);
        imageView = view.findViewById(R.id.image);
        return view;
    }

    @Override
    public void bind(Context context, int position, ModelConfig data) {
        // Loads into whichever ImageView the latest createView stored, not one looked up by
        // position.
        GlideUtils.loadWithDefaults(imageView, data.getImage());

    }
}
