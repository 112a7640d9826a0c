/*
 * Compound view that inflates an icon with a highlight dot and shows the dot only while the view
 * is selected. The icon comes from the icon attribute in XML, with a fallback drawable when that
 * attribute is missing. Views created without an attribute set skip this step entirely.
 */
package com.selterel.garvotia.module.tool.camera2.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.selterel.garvotia.module.tool.camera2.R;

public class HighlightIconView extends FrameLayout {

    public View highlightPoint;

    public HighlightIconView(@NonNull Context context) {
        this(context, null);
    }

    public HighlightIconView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HighlightIconView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public final void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.panel_hightlight_icon_view, this);
        ImageView image = findViewById(R.id.image_icon);
        highlightPoint = findViewById(R.id.view_highlight_point);
        // Attributes are read only when a set was supplied, and the TypedArray is recycled once
        // the icon is read.
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.HighlightIconView);
            image.setImageResource(array.getResourceId(R.styleable.HighlightIconView_icon, R.drawable.panel_beauty_none));
            array.recycle();
        }
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // INVISIBLE rather than GONE keeps the dot's space in the layout; until the first call,
        // the dot shows whatever the layout sets.
        highlightPoint.setVisibility(selected ? VISIBLE : INVISIBLE);
    }
}
