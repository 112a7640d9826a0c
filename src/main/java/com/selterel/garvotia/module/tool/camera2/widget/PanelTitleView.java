/*
 * Horizontal title bar for a panel, inflated from a layout, with a title text and back, clear and
 * dismiss icons whose click listeners callers set. Title text and an optional pixel text size come
 * from XML attributes. setTitle replaces the text, and setTitleView swaps the title area's content
 * for any view. The back icon animates in and out when its visibility changes, while the clear
 * icon only toggles between visible and invisible. init must run before any setter, because the
 * setters use the views it looks up.
 */
package com.selterel.garvotia.module.tool.camera2.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.selterel.garvotia.module.tool.camera2.R;

public class PanelTitleView extends LinearLayout {

    public ImageView dismissImage;
    public TextView titleText;
    public ImageView clearImage;
    public ViewGroup titleContainer;

    public ImageView backImage;

    public PanelTitleView(Context context) {
        this(context, null);
    }

    public PanelTitleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PanelTitleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public final void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.panel_title, this);
        setOrientation(HORIZONTAL);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.PanelTitleView);
        clearImage = findViewById(R.id.image_clear);
        titleText = findViewById(R.id.text_title);
        // getString returns null when title_text is absent, which leaves the text empty.
        String title = array.getString(R.styleable.PanelTitleView_title_text);
        titleText.setText(title);
        // The default of -1 marks a missing title_size. Only a positive size overrides the
        // layout's size, and it is applied in pixels because getDimensionPixelSize has already
        // converted it.
        float titleSize = array.getDimensionPixelSize(R.styleable.PanelTitleView_title_size, -1);
        if (titleSize > 0) {
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
        }
        // Recycled once both attributes are read; the array must not be used after this.
        array.recycle();
        dismissImage = findViewById(R.id.image_dismiss);
        titleContainer = findViewById(R.id.layout_title);
        backImage = findViewById(R.id.image_back);
    }

    public void setBackOnClickListener(OnClickListener listener) {
        backImage.setOnClickListener(listener);
    }

    public void setBackVisibility(boolean visible) {
        // Both branches start their animation even when the icon is already in that state.
        if (visible) {
            backImage.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.icon_show);
            backImage.startAnimation(animation);
        } else {
            // GONE, unlike the clear icon's INVISIBLE, frees the icon's space in its layout.
            backImage.setVisibility(View.GONE);
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.icon_dismiss);
            backImage.startAnimation(animation);
        }
    }

    public void setImageClearVisibility(boolean visible) {
        // INVISIBLE keeps the clear icon's space in the layout while it is hidden.
        clearImage.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setOnClearClickListener(OnClickListener listener) {
        clearImage.setOnClickListener(listener);
    }

    public void setOnDismissClickListener(OnClickListener listener) {
        dismissImage.setOnClickListener(listener);
    }

    public void setTitle(CharSequence title) {
        titleText.setText(title);
    }

    public void setTitleView(@NonNull View view) {
        // Clears the container first, so it holds only the given view after each call.
        titleContainer.removeAllViews();
        titleContainer.addView(view);
    }

}
