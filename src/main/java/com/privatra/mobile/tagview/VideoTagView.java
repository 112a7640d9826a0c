/*
 * Displays one item's text as a chip, with a check icon for selection, built from one of three
 * layouts chosen by type. The static factories create anonymous subclasses that supply
 * toDisplayText, usually through a TextMapper, and then call init. init inflates the layout into
 * the view, stores the item and color, computes the text and looks up the child views. The setters
 * below all use those child views, so init must run first; a view built by its constructors alone
 * has none of them.
 */
package com.privatra.mobile.tagview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

public abstract class VideoTagView<T> extends LinearLayout {
    public static final int TYPE_SINGLE = 0;
    public static final int TYPE_GROUP = 1;
    public static final int TYPE_SPAN = 2;
    public static final String TAG_PREFIX= "# ";
    public boolean selected;
    public FrameLayout textContainer;
    public View checkIcon;
    public TextView tagText;
    public View tagBackground;
    @ColorInt
    public int textColor = Color.BLACK;
    public ImageView tagBgImage;
    public boolean ready;
    public T value;
    public View foreView;
    public String text;

    public abstract String toDisplayText(T t);
    /**
     * Any value other than the three constants falls back to the group layout, the same as
     * TYPE_GROUP.
     */
    public final int getLayoutRes(int type) {
        switch (type) {
            case TYPE_SINGLE:
                return R.layout.library_tagview_video_tag_view;
            case TYPE_GROUP:
                return R.layout.library_tagview_video_tag_view_in_group;
            case TYPE_SPAN:
                return R.layout.library_tagview_video_tag_view_span;
            default:
                return R.layout.library_tagview_video_tag_view_in_group;
        }
    }

    public ImageView getIvTagBg() {
        return tagBgImage;
    }

    public T getVo() {
        return value;
    }

    /**
     * The anonymous subclass captures the mapper, and init calls toDisplayText, so the mapper is
     * used as soon as the view is created.
     */
    public static <S> VideoTagView<S> createTagView(Context context, int type, S foo, @ColorInt int textColor, TagDialogFragment.TextMapper<S> mapper) {
        VideoTagView<S> tagView = new VideoTagView<S>(context, null) {

            @Override
            public String toDisplayText(S s) {
                return mapper.map(s);
            }
        };
        tagView.init(type, foo, textColor);
        return tagView;
    }

    public static <S> VideoTagView<S> createDefaultTagView(Context context, S foo, TagDialogFragment.TextMapper<S> mapper) {

        return createTagView(context, TYPE_SINGLE, foo, Color.BLACK, mapper);
    }

    /**
     * Uses the span layout and black text; the string is shown as given.
     */
    public static VideoTagView<String> createStringTagView(Context context, final String foo) {

        VideoTagView<String> tagView = new VideoTagView<String>(context, null) {

            @Override
            public String toDisplayText(String s) {
                return s;
            }
        };
        tagView.init(TYPE_SPAN, foo, Color.BLACK);
        return tagView;
    }

    public static <S> VideoTagView<S> createGroupTagView(Context context, S foo, @ColorInt int textColor, TagDialogFragment.TextMapper<S> mapper) {
        return createTagView(context, TYPE_GROUP, foo, textColor, mapper);
    }


    public static <S> VideoTagView<S> createSpanTagView(Context context, S foo, @ColorInt int textColor, TagDialogFragment.TextMapper<S> mapper) {
        return createTagView(context, TYPE_SPAN, foo, textColor, mapper);
    }

    public VideoTagView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

    }

    public VideoTagView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Order matters: the child views exist only after inflate, and the lookups must come before
     * setTextColor and setText, which both use tagText.
     */
    public final void init(int type, T foo, @ColorInt int textColor) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(getLayoutRes(type), this, true);
        value = foo;
        this.textColor = textColor;
        text = toDisplayText(foo);
        selected = false;
        tagText = (TextView) findViewById(R.id.mTextViewTag);
        checkIcon = findViewById(R.id.iconCheck);
        tagBgImage = findViewById(R.id.ivTagBg);
        textContainer = findViewById(R.id.textLayout);
        foreView = findViewById(R.id.tagForeView);
        tagText.setTextColor(textColor);
        setText(text);
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Backed by the selected field, which setSelected sets without calling super.
     */
    @Override
    public boolean isSelected() {
        return selected;
    }

    public void setForeViewVisible(int visibility) {
        foreView.setVisibility(visibility);
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
        // In the layout editor only the flag is stored; the icon and the color are left as they
        // are.
        if (isInEditMode()) {
            return;
        }
        checkIcon.setVisibility(selected ? View.VISIBLE : View.GONE);
        // Restores the color given to init, so a color set through setTextColor(int) lasts only
        // until the next setSelected call.
        tagText.setTextColor(textColor);
    }

    public void setText(String text) {
        this.text = text;
        tagText.setText(text);
    }

    public void setTextBold(boolean isBold){
        if (isBold) {
            tagText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            tagText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
    }

    /**
     * Changes only the TextView, not the textColor field.
     */
    public void setTextColor(int color){
        tagText.setTextColor(color);
    }

    /**
     * TextView treats the value as scaled pixels (sp).
     */
    public void setTextSize(int size){
        tagText.setTextSize(size);
    }

    public void setTextViewBg(int resId){
        tagText.setBackgroundResource(resId);
    }

    public void setTextViewBgColor(int color){
        tagText.setBackgroundColor(color);
    }

    /**
     * Height is always applied to both the container and the text, and a width of 0 keeps the
     * current widths: (120, 40) sets both to 120 by 40, while (0, 40) changes only the heights.
     * The cast requires the text view's parent to be a FrameLayout.
     */
    public void setWidthAndHeight(int w, int h) {
        ViewGroup.LayoutParams layoutParams = textContainer.getLayoutParams();
        layoutParams.height = h;
        if (w != 0) {
            layoutParams.width = w;
        }
        FrameLayout.LayoutParams tvLayoutParams = (FrameLayout.LayoutParams) tagText.getLayoutParams();
        tvLayoutParams.height = h;
        if (w != 0) {
            tvLayoutParams.width = w;
        }
        textContainer.setLayoutParams(layoutParams);
        tagText.setLayoutParams(tvLayoutParams);

    }

    public void setTextViewBg(Drawable tagBackground) {
        tagText.setBackground(tagBackground);
    }
}
