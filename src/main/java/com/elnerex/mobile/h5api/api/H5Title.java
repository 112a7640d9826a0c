/*
 * Builds the title bar in code as a white RelativeLayout holding a back icon, a centred
 * single-line title, an options icon and a hidden divider. H5TitleView exposes the bar, the title
 * text, the options view and the back click.
 */
package com.elnerex.mobile.h5api.api;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnerex.mobile.h5api.view.H5TitleView;

/**
 * The default title bar: back button, centred title, options button, divider line. Subclasses
 * restyle the public views; isScrollBack asks the page to go back in its history before closing.
 */
public class H5Title implements H5TitleView {
    /**
     * Read by the page code, not by this class.
     */
    public boolean isScrollBack;
    public RelativeLayout contentView;
    public ImageView tvBack;
    public TextView tvTitle;
    public ImageView h5_nav_options;
    public View titleDivide;

    public H5Title(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        // Both side buttons are 48dp wide; at density 3.0 that is 144 pixels.
        int barSize = (int) (48 * density);
        contentView = new RelativeLayout(context);
        // Generated ids let other views be positioned relative to the bar.
        contentView.setId(View.generateViewId());
        contentView.setBackgroundColor(Color.WHITE);

        tvBack = new ImageView(context);
        tvBack.setId(View.generateViewId());
        tvBack.setScaleType(ImageView.ScaleType.CENTER);
        tvBack.setImageResource(android.R.drawable.ic_menu_revert);
        tvBack.setContentDescription("back");
        RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(barSize, ViewGroup.LayoutParams.MATCH_PARENT);
        // START and END rules mirror the buttons in right-to-left layouts.
        backParams.addRule(RelativeLayout.ALIGN_PARENT_START);
        contentView.addView(tvBack, backParams);

        tvTitle = new TextView(context);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        tvTitle.setTextColor(Color.BLACK);
        tvTitle.setSingleLine(true);
        tvTitle.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // CENTER_IN_PARENT centres the title over the whole bar, not between the buttons, so a
        // long title can run under them.
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        contentView.addView(tvTitle, titleParams);

        h5_nav_options = new ImageView(context);
        // This view gets no id, unlike the bar and the back button.
        h5_nav_options.setScaleType(ImageView.ScaleType.CENTER);
        h5_nav_options.setImageResource(android.R.drawable.ic_menu_more);
        RelativeLayout.LayoutParams optionParams = new RelativeLayout.LayoutParams(barSize, ViewGroup.LayoutParams.MATCH_PARENT);
        optionParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        contentView.addView(h5_nav_options, optionParams);

        titleDivide = new View(context);
        titleDivide.setBackgroundColor(0x1F000000);
        // Hidden by default; a subclass or caller has to make it visible.
        titleDivide.setVisibility(View.GONE);
        // The divider is at least 1 pixel high: density 0.75 gives 1 pixel and density 2.0 gives
        // 2.
        RelativeLayout.LayoutParams divideParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.max(1, (int) density));
        divideParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        contentView.addView(titleDivide, divideParams);
    }

    @Override
    public View getContentView() {
        return contentView;
    }

    @Override
    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    @Override
    public View getOptionMenu() {
        return h5_nav_options;
    }

    @Override
    public void setOnBackListener(View.OnClickListener listener) {
        // Only the back icon is clickable; the title and options views get no listener here.
        tvBack.setOnClickListener(listener);
    }
}
