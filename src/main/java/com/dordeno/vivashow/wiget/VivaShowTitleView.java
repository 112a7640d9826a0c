/*
 * Builds a title bar from an inflated layout with up to two left icons, a title, a right icon, a
 * right content slot and a bottom divider. Visibility, images, colours and text are read from XML
 * attributes into fields. Each part has an update method that pushes its fields onto its view. The
 * constructor runs all of these once, and each setter writes its field and then calls the matching
 * update. Title padding is computed in a posted runnable, because it needs the measured widths of
 * the visible icons.
 */
package com.dordeno.vivashow.wiget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import com.privatra.vivashow.library.commonutils.DensityUtils;
import com.privatra.vivashow.library.commonutils.imageloader.GlideUtils;
import com.privatra.vivashow.library.commonutils.imageloader.ImageOptions;
import com.dordeno.vivashow.base.R;

import jp.wasabeef.glide.transformations.CropCircleWithBorderTransformation;

public class VivaShowTitleView extends FrameLayout {

    public View rootView;
    public TextView titleView;
    public ImageView rightIconView;
    public ImageView leftIconView1;
    public ImageView leftIconView2;
    public TextView rightFollowView;
    public View bottomLine;
    public FrameLayout rightContentView;

    /**
     * Read with getInt and applied only when positive, so 0 keeps the layout's text size.
     */
    public int titleTextSize;
    public int titleColor = Color.BLACK;
    public int barBackground = Color.WHITE;

    public String title;

    public boolean showLeftIcon1 = true;
    public boolean showLeftIcon2 = false;
    public boolean roundLeftIcon1 = false;
    public boolean roundLeftIcon2 = true;
    public boolean showRightIcon = false;
    public boolean showRightView = false;
    public boolean showTitle = true;
    public boolean useDefaultBackground = true;
    public boolean titleTextCenter = true;
    public boolean showBottomDivider = true;

    /**
     * The setters keep an icon's resource id and URL mutually exclusive: setting one clears the
     * other. In the update methods a non-zero resource id is checked first.
     */
    public String leftIconUrl1;
    public String leftIconUrl2;
    public int leftIconSrc1;
    public int leftIconSrc2;
    public int rightIconSrc;
    public int leftIconPadding1;
    public int leftIconPadding2;
    public int rightIconPadding;

    public VivaShowTitleView(Context context) {
        this(context, null);
    }

    public VivaShowTitleView(final Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.vivashow_base_titile_view, this, true);
        rootView = findViewById(R.id.title_view_root);
        titleView = findViewById(R.id.title_view_title);
        rightIconView = findViewById(R.id.title_view_right_icon);
        leftIconView1 = findViewById(R.id.title_view_left_icon_1);
        leftIconView2 = findViewById(R.id.title_view_left_icon_2);
        rightFollowView = findViewById(R.id.title_view_right_follow);
        bottomLine = findViewById(R.id.title_view_bottom_line);
        rightContentView = findViewById(R.id.title_view_right_content_view);

        // Each boolean and colour falls back to its field's initializer above, so an absent
        // attribute keeps that default. Resource ids default to 0, meaning none.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.VivaShowTitleView, 0, 0);
        try {
            showLeftIcon1 = typedArray.getBoolean(R.styleable.VivaShowTitleView_showLeftIcon1, showLeftIcon1);
            showLeftIcon2 = typedArray.getBoolean(R.styleable.VivaShowTitleView_showLeftIcon2, showLeftIcon2);
            roundLeftIcon1 = typedArray.getBoolean(R.styleable.VivaShowTitleView_roundAsCircleLeftIcon1, roundLeftIcon1);
            roundLeftIcon2 = typedArray.getBoolean(R.styleable.VivaShowTitleView_roundAsCircleLeftIcon2, roundLeftIcon2);
            showRightIcon = typedArray.getBoolean(R.styleable.VivaShowTitleView_showRightIcon, showRightIcon);
            showRightView = typedArray.getBoolean(R.styleable.VivaShowTitleView_isShowRightView, showRightView);
            showBottomDivider = typedArray.getBoolean(R.styleable.VivaShowTitleView_isShowBottomDivider, showBottomDivider);

            showTitle = typedArray.getBoolean(R.styleable.VivaShowTitleView_showTitle, showTitle);
            title = typedArray.getString(R.styleable.VivaShowTitleView_title);

            leftIconSrc1 = typedArray.getResourceId(R.styleable.VivaShowTitleView_leftIconSrc1, 0);
            leftIconSrc2 = typedArray.getResourceId(R.styleable.VivaShowTitleView_leftIconSrc2, 0);
            rightIconSrc = typedArray.getResourceId(R.styleable.VivaShowTitleView_rightIconSrc, 0);

            titleTextCenter = typedArray.getBoolean(R.styleable.VivaShowTitleView_titleTextCenter, titleTextCenter);
            titleColor = typedArray.getColor(R.styleable.VivaShowTitleView_titleColor, titleColor);
            barBackground = typedArray.getColor(R.styleable.VivaShowTitleView_barBackground, barBackground);
            titleTextSize = typedArray.getInt(R.styleable.VivaShowTitleView_titleTextSize, 0);
            useDefaultBackground = typedArray.getBoolean(R.styleable.VivaShowTitleView_useDefaultBackground, useDefaultBackground);
        } finally {
            typedArray.recycle();
        }

        // Runs every update once, after all fields are read. updateTitlePadding comes last and
        // only posts, so it measures after the other updates have set visibility.
        updateBackground();
        updateLeftIcon1();
        updateLeftIcon2();
        updateRightIcon();
        updateRightView();
        updateTitleView();
        updateBottomLine();
        updateTitlePadding();
    }

    /**
     * Replaces any existing children, so the slot holds only contentView. The slot is visible only
     * while showRightView is true.
     */
    public void setRightContent(View contentView) {
        if (rightContentView != null) {
            rightContentView.removeAllViews();
            rightContentView.addView(contentView);
        }
    }

    public final int dpToPx(float dp) {
        float scale = getContext().getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 10 dp at density 2.625 gives 26.25 + 0.5 = 26.75, which is
        // truncated to 26.
        return (int) (dp * scale + 0.5f);
    }

    public final void updateBottomLine() {
        bottomLine.setVisibility(showBottomDivider ? VISIBLE : GONE);
    }

    public final void updateLeftIcon1() {
        // GONE removes the icon from the layout, which also makes isShown false in the title
        // padding calculation.
        leftIconView1.setVisibility(showLeftIcon1 ? VISIBLE : GONE);
        if (showLeftIcon1) {
            // If neither a resource nor a non-empty URL is set, the view keeps whatever image it
            // last had.
            if (leftIconSrc1 != 0) {
                leftIconView1.setImageResource(leftIconSrc1);
            } else if (!TextUtils.isEmpty(leftIconUrl1)) {
                // A URL set through setLeftIconUrl1 is loaded, cropped to a circle if requested.
                GlideUtils.loadWithOptions(leftIconView1, leftIconUrl1, roundLeftIcon1
                        ? ImageOptions.create()
                                .setTransformation(new CropCircleWithBorderTransformation(DensityUtils.dpToPx(1.0F),
                                        ContextCompat.getColor(getContext(), R.color.white)))
                        : ImageOptions.create());
            }
        }
    }

    public final void updateLeftIcon2() {
        leftIconView2.setVisibility(showLeftIcon2 ? VISIBLE : GONE);
        if (showLeftIcon2) {
            // A resource takes precedence; otherwise the image is loaded from leftIconUrl2.
            if (leftIconSrc2 != 0) {
                leftIconView2.setImageResource(leftIconSrc2);
            } else {
                // Unlike the first icon, this path loads even when the URL is null or empty. It
                // always applies the circle crop with a 1 dp white border.
                GlideUtils.loadWithOptions(leftIconView2, leftIconUrl2 != null ? leftIconUrl2 : "",
                        ImageOptions.create()
                                .setTransformation(new CropCircleWithBorderTransformation(DensityUtils.dpToPx(1.0F),
                                        ContextCompat.getColor(getContext(), R.color.white))));
            }
        }
    }

    public final void updateRightIcon() {
        // A zero resource id leaves the current image untouched.
        rightIconView.setVisibility(showRightIcon ? VISIBLE : GONE);
        if (showRightIcon) {
            if (rightIconSrc != 0) {
                rightIconView.setImageResource(rightIconSrc);
            }
        }
    }

    public View getBottomLine() {
        return bottomLine;
    }

    public ImageView getImageViewRightIcon() {
        return rightIconView;
    }

    public TextView getTextViewRight() {
        return rightFollowView;
    }

    public TextView getTextViewTitle() {
        return titleView;
    }

    public final void updateRightView() {
        rightContentView.setVisibility(showRightView ? VISIBLE : GONE);
    }

    public final void updateBackground() {
        // barBackground is used only when the default background is turned off; otherwise the
        // color_title_bg resource is applied.
        if (!useDefaultBackground) {
            setBackgroundColor(Color.TRANSPARENT);
            setBackgroundColor(barBackground);
        } else {
            setBackgroundColor(getResources().getColor(R.color.color_title_bg));
        }
    }

    public final void updateTitleView() {
        titleView.setTextColor(titleColor);
        if (titleTextSize > 0) {
            // TextView.setTextSize(float) takes scaled pixels, so the attribute value is treated
            // as sp.
            titleView.setTextSize(titleTextSize);
        }
        // INVISIBLE keeps the title's space in the layout, whereas the icons use GONE.
        titleView.setVisibility(showTitle ? View.VISIBLE : View.INVISIBLE);
        // An empty or null title leaves the previous text on screen.
        if (showTitle && !TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        titleView.setGravity(titleTextCenter ? Gravity.CENTER : Gravity.LEFT);
    }

    public final void updateTitlePadding() {
        // A left-aligned title keeps its current padding.
        if (!titleTextCenter) {
            return;
        }
        // Posted so that measured widths exist after the next layout pass. Several calls in a row
        // each post a runnable, and each one recomputes from the visibility at the time it runs.
        post(new Runnable() {
            @Override
            public void run() {
                int leftPadding = 0;
                if (leftIconView1.isShown()) {
                    leftPadding += leftIconView1.getMeasuredWidth();
                }
                if (leftIconView2.isShown()) {
                    leftPadding += leftIconView2.getMeasuredWidth();
                }
                int rightPadding = 0;
                if (rightIconView.isShown()) {
                    rightPadding += rightIconView.getMeasuredWidth();
                }
                int padding = dpToPx(10);
                // The right padding gets the left icons' total width minus the right icon's width.
                // For example, at density 3 (padding 30 px) with one 48 px left icon and no right
                // icon, the title gets 30 px on the left and 78 px on the right.
                titleView.setPadding(padding, 0, padding + (leftPadding - rightPadding), 0);
            }
        });
    }

    public void setDefaultBackIcon(OnClickListener listener) {
        // The listener is set directly here, not through ClickListenerWrapper as
        // setLeftIconClickListener1 does.
        leftIconSrc1 = R.drawable.mast_general_back;
        leftIconPadding1 = dpToPx(11);
        showLeftIcon1 = true;
        leftIconView1.setOnClickListener(listener);
        updateLeftIcon1();
        updateTitlePadding();
    }

    public void setLeftIcon1Padding(int padding) {
        this.leftIconPadding1 = padding;
        updateLeftIcon1();
    }

    public void setLeftIcon2Padding(int padding) {
        this.leftIconPadding2 = padding;
        updateLeftIcon2();
    }

    public void setLeftIconClickListener1(OnClickListener listener) {
        leftIconView1.setOnClickListener(new ClickListenerWrapper(listener));
    }

    public void setLeftIconClickListener2(OnClickListener listener) {
        leftIconView2.setOnClickListener(new ClickListenerWrapper(listener));
    }

    public void setLeftIconSrc1(int leftIconSrc1) {
        this.leftIconSrc1 = leftIconSrc1;
        // Clears the URL so that updateLeftIcon1 takes the resource path.
        this.leftIconUrl1 = "";
        updateLeftIcon1();
    }

    public void setLeftIconSrc2(int leftIconSrc2) {
        this.leftIconSrc2 = leftIconSrc2;
        this.leftIconUrl2 = "";
        updateLeftIcon2();
    }

    public void setLeftIconUrl1(String leftIconUrl1) {
        // Zeroing the resource id lets the URL branch run, since a non-zero id is checked first.
        this.leftIconSrc1 = 0;
        this.leftIconUrl1 = leftIconUrl1;
        updateLeftIcon1();
    }

    public void setLeftIconUrl2(String leftIconUrl2) {
        this.leftIconSrc2 = 0;
        this.leftIconUrl2 = leftIconUrl2;
        updateLeftIcon2();
    }

    public void setRightIconClickListener(OnClickListener listener) {
        rightIconView.setOnClickListener(new ClickListenerWrapper(listener));
    }

    public void setRightIconPadding(int padding) {
        this.rightIconPadding = padding;
        updateRightIcon();
    }

    public void setRightIconSrc(int rightIconSrc) {
        this.rightIconSrc = rightIconSrc;
        updateRightIcon();
    }

    public void setRightViewClickListener(OnClickListener listener) {
        rightContentView.setOnClickListener(new ClickListenerWrapper(listener));
    }

    /**
     * Changing visibility changes which icons count toward the title padding, so the padding is
     * recomputed.
     */
    public void setShowLeftIcon1(boolean showLeftIcon1) {
        this.showLeftIcon1 = showLeftIcon1;
        updateLeftIcon1();
        updateTitlePadding();
    }

    public void setShowLeftIcon2(boolean showLeftIcon2) {
        this.showLeftIcon2 = showLeftIcon2;
        updateLeftIcon2();
        updateTitlePadding();
    }

    public void setShowRightIcon(boolean showRightIcon) {
        this.showRightIcon = showRightIcon;
        updateRightIcon();
        updateTitlePadding();
    }

    /**
     * Only stores the flag. It takes effect on the next updateTitleView call, for example from
     * setTitle or setTitleTextCenter.
     */
    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    public void setTitle(String title) {
        this.title = title;
        // A non-empty title forces the title visible; an empty one leaves showTitle as it was.
        if (!TextUtils.isEmpty(title)) {
            this.showTitle = true;
        }
        updateTitleView();
    }

    public void setTitleTextCenter(boolean titleTextCenter) {
        this.titleTextCenter = titleTextCenter;
        updateTitleView();
    }

    public void setUseDefaultBackground(boolean useDefaultBackground) {
        this.useDefaultBackground = useDefaultBackground;
        updateBackground();
    }

    /**
     * Clears the resource id, stores the URL and reloads the second icon, the same as
     * setLeftIconUrl2(String).
     */
    public void setLeftIconUrl2(String leftIconUrl2, @DrawableRes int placeholder) {
        this.leftIconSrc2 = 0;
        this.leftIconUrl2 = leftIconUrl2;
        updateLeftIcon2();
    }

}
