/*
 * Draws the coloured circle behind the pull-to-refresh animation and gives it a shadow. On API 21
 * and up it uses a plain OvalShape with elevation. Below that it uses ShadowOval, a software-layer
 * shadow and padding, and onMeasure grows the view by the shadow on every side. The ShadowOval
 * constructor and the view constructor both write the shared shadowRadius field, which the drawing
 * and measuring code then reads.
 */
package com.selterel.refresh;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Build;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 下拉刷新：圆圈
 */
public class VidRefreshCircleView extends FrameLayout {

    public static final int SHADOW_COLOR = 0x1E000000;
    public static final int GRADIENT_CENTER_COLOR = 0x3D000000;
    public static final float SHADOW_DX = 0f;
    /**
     * Offsets and radius are in dp and are multiplied by density in the constructor. At density 3,
     * SHADOW_DY gives (int) 5.25 = 5 px and SHADOW_RADIUS gives 15 px.
     */
    public static final float SHADOW_DY = 1.75f;
    public static final float SHADOW_RADIUS = 5f;
    public static final int ELEVATION_DP = 20;
    /**
     * 阴影范围
     */
    public int shadowRadius;

    /**
     * 真正的控件（靠自己画阴影）
     */
    public class ShadowOval extends OvalShape {

        /**
         * Rebuilt by updateGradient on each resize, because its centre depends on the shape's
         * width.
         */
        public RadialGradient gradient;
        public Paint paint;

        public ShadowOval(int shadowRadius) {
            super();
            paint = new Paint();
            VidRefreshCircleView.this.shadowRadius = shadowRadius;
            // Before the first resize the shape's rect is empty, so this first gradient is centred
            // at 0,0. onResize later rebuilds it with the real width.
            updateGradient((int) this.rect().width());
        }

        public final void updateGradient(int width) {
            // The integer division happens before the float conversion, so a width of 101 centres
            // the gradient at 50.
            float top = width / 2;
            // The gradient radius is the shadow range, not the circle radius. It fades from the
            // translucent centre colour to transparent.
            gradient = new RadialGradient(top, top, VidRefreshCircleView.this.shadowRadius,
                    new int[]{GRADIENT_CENTER_COLOR, Color.TRANSPARENT}, null, Shader.TileMode.CLAMP);
            paint.setShader(gradient);
        }

        /**
         * 绘制
         */
        @Override
        public void draw(Canvas canvas, Paint paint) {
            // 中心点的X/Y
            final int centerX = VidRefreshCircleView.this.getWidth() / 2;
            final int centerY = VidRefreshCircleView.this.getHeight() / 2;
            // The radius is half the view's width, so the outer gradient circle fills that width.
            // The inner circle drawn with the caller's fill paint is shadowRadius smaller, which
            // leaves a ring where the gradient shows.
            float radius = centerX;
            // 绘制阴影
            canvas.drawCircle(centerX, centerY, radius, this.paint);
            // 绘制内心
            canvas.drawCircle(centerX, centerY, radius - shadowRadius, paint);
        }

        @Override
        public void onResize(float width, float height) {
            super.onResize(width, height);
            updateGradient((int) width);
        }
    }

    public VidRefreshCircleView(Context context, int color) {
        super(context);
        // 估算阴影范围
        float density = getResources().getDisplayMetrics().density;
        final int shadowYOffset = (int) (density * SHADOW_DY);
        final int shadowXOffset = (int) (density * SHADOW_DX);
        this.shadowRadius = (int) (density * SHADOW_RADIUS);

        ShapeDrawable drawable;
        // The branch decides both the drawable's shape and how the shadow is produced. onMeasure
        // checks the same API level.
        if (Build.VERSION.SDK_INT >= 21) {
            drawable = new ShapeDrawable(new OvalShape());
            setElevation(density * ELEVATION_DP);
        } else {
            drawable = new ShapeDrawable(new ShadowOval(shadowRadius));
            // A software layer is used because setShadowLayer on shapes only renders in software
            // on these older versions.
            setLayerType(LAYER_TYPE_SOFTWARE, drawable.getPaint());
            drawable.getPaint().setShadowLayer(shadowRadius, shadowXOffset, shadowYOffset, SHADOW_COLOR);
            int padding = (int) shadowRadius;
            // set padding so the inner image sits correctly within the shadow.
            setPadding(padding, padding, padding, padding);
        }
        // The fill colour is set on the drawable's own paint, which is also the paint that carries
        // the shadow layer on old API levels.
        drawable.getPaint().setColor(color);
        if (Build.VERSION.SDK_INT >= 16)
            setBackground(drawable);
        else
            setBackgroundDrawable(drawable);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 阴影
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // Below Lollipop, each dimension grows by twice the shadow range. A circle measured at
            // 132 px with a 15 px shadow becomes 162 px.
            int size = getMeasuredWidth() + shadowRadius * 2;
            super.setMeasuredDimension(size, getMeasuredHeight() + shadowRadius * 2);
        }
    }
}
