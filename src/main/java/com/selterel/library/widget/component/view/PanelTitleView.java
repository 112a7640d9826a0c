/*
 * Horizontal LinearLayout that inflates a title layout into itself and applies the title text and
 * size from XML attributes. Callers can change the text later, or replace the contents of the
 * title container with their own view.
 */
package com.selterel.library.widget.component.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.selterel.library.widget.R;

public class PanelTitleView extends LinearLayout {
    public TextView titleText;
    public ViewGroup titleLayout;

    public PanelTitleView(Context context) {
        // The constructors chain down to the three-argument one, so each one runs init with
        // defStyleAttr 0.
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
        // With this as the root, the inflated views are attached directly as children of this
        // layout.
        LayoutInflater.from(context).inflate(R.layout.library_widget_panel_title, this);
        setOrientation(HORIZONTAL);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.PanelTitleView);
        titleText = (TextView) findViewById(R.id.text_title);
        String title = array.getString(R.styleable.PanelTitleView_title_text);
        titleText.setText(title);
        // A default of -1 marks the size attribute as absent, so the layout's own text size stays.
        // The value is already in pixels, hence COMPLEX_UNIT_PX.
        float size = array.getDimensionPixelSize(R.styleable.PanelTitleView_title_size, -1);
        if (size > 0) {
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
        array.recycle();
        titleLayout = (ViewGroup) findViewById(R.id.layout_title);
    }

    /**
     * 设置标题
     */
    public void setTitle(CharSequence title) {
        titleText.setText(title);
    }

    /**
     * 自定义标题布局
     */
    public void setTitleView(@NonNull View view) {
        // Clearing the container first means repeated calls leave exactly one view in it.
        titleLayout.removeAllViews();
        titleLayout.addView(view);
    }
}
