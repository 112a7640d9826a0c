/*
 * A horizontal title bar that inflates panel_title into itself and reads an optional title text
 * and title size from XML attributes. It offers setters for the back, clear and dismiss icons and
 * for the title. The back icon fades in and out with animations when its visibility changes.
 */
package com.selterel.library.gallery.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.selterel.library.gallery.R;

public class PanelTitleView extends LinearLayout {
    private TextView titleText;
    private ImageView backImage;
    private ImageView dismissImage;

    private ViewGroup titleContainer;
    private ImageView clearImage;

    public PanelTitleView(Context context) {
        // Both shorter constructors chain to the three-argument one, so init runs exactly once.
        this(context, null);
    }

    public PanelTitleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PanelTitleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Inflating with this as the parent attaches the layout's children directly to this bar,
        // so the findViewById calls below search its own children.
        LayoutInflater.from(context).inflate(R.layout.panel_title, this);
        setOrientation(LinearLayout.HORIZONTAL);

        // The attributes must all be read before recycle below, and the array must not be used
        // after it.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PanelTitleView);
        clearImage = findViewById(R.id.image_clear);
        titleText = findViewById(R.id.text_title);
        String title = typedArray.getString(R.styleable.PanelTitleView_title_text);
        titleText.setText(title);
        // -1 is the default when the attribute is absent, so only a positive size is applied. The
        // value is in pixels.
        float textSize = typedArray.getDimensionPixelSize(R.styleable.PanelTitleView_title_size, -1);
        if (textSize > 0) {
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
        typedArray.recycle();

        dismissImage = findViewById(R.id.image_dismiss);
        titleContainer = findViewById(R.id.layout_title);
        backImage = findViewById(R.id.image_back);
    }

    public void setBackOnClickListener(OnClickListener onClickListener) {
        backImage.setOnClickListener(onClickListener);
    }

    /**
     * The visibility is set first and the animation runs after it. When hiding, GONE removes the
     * icon's space at once, and the dismiss animation is started on it anyway.
     */
    public void setBackVisibility(boolean visible) {
        if (visible) {
            backImage.setVisibility(View.VISIBLE);
            backImage.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.icon_show));
        } else {
            backImage.setVisibility(View.GONE);
            backImage.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.icon_dismiss));
        }
    }

    public void setImageClearVisibility(boolean visibility) {
        // INVISIBLE keeps the clear icon's space, so the layout does not shift when it toggles.
        clearImage.setVisibility(visibility ? View.VISIBLE : View.INVISIBLE);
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

    /**
     * Clears the container first, so each call leaves only the given view inside it.
     */
    public void setTitleView(@NonNull View view) {
        titleContainer.removeAllViews();
        titleContainer.addView(view);
    }
}
