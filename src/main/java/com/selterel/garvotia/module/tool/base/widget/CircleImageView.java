/*
 * Shows an image filled centre-crop into a rounded rectangle, with an optional stroked border.
 * Each setImage call turns its content into a Bitmap, keeps it in image and calls updateShader.
 * updateShader builds a BitmapShader, fits innerRect inside the border and sets the crop matrix
 * through UpdateMatrix. onMeasure records the rect that onDraw fills, and onSizeChanged rebuilds
 * the shader for the new size. Only CENTER_CROP is accepted as scale type, and adjustViewBounds
 * cannot be turned on.
 */
package com.selterel.garvotia.module.tool.base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import com.dordeno.vivashow.base.R;

public class CircleImageView extends AppCompatImageView {

    public static final ImageView.ScaleType DEFAULT_SCALE_TYPE = ScaleType.CENTER_CROP;

    public static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;
    public static final int COLOR_BITMAP_SIZE = 2;

    public static final int DEFAULT_BORDER_WIDTH = 0;
    public static final int DEFAULT_BORDER_COLOR = Color.BLACK;

    /**
     * The view bounds shrunk by borderWidth on each side; the crop matrix fits the image into this
     * rect.
     */
    public final RectF innerRect = new RectF();
    public final RectF viewRect = new RectF();
    public final Matrix shaderMatrix = new Matrix();
    public final Paint bitmapPaint = new Paint();
    public final Paint borderPaint = new Paint();

    public int borderColor = DEFAULT_BORDER_COLOR;
    public int borderWidth = DEFAULT_BORDER_WIDTH;
    /**
     * Corner radius in pixels for both the fill and the border. The XML constructor replaces it,
     * and its default there is 15.
     */
    public int borderRadius = 10;

    public Bitmap image;
    public BitmapShader shader;
    public int imageHeight;
    public int imageWidth;
    /**
     * These two fields must stay without initializers. updateShader can run from the superclass
     * constructor, before field initializers run, and an initializer would then reset the
     * pendingSetup value it set.
     */
    public boolean initialized;
    public boolean pendingSetup;
    /**
     * The rect that onDraw fills; onMeasure sets it to the whole measured view, border included.
     */
    public RectF measuredRect = new RectF();

    public CircleImageView(Context context) {
        super(context);
        init();
    }


    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context,
                           AttributeSet attrs,
                           int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read after super, so the XML values replace the field defaults; init then
        // runs any setup that was put off during super.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView, defStyleAttr, 0);

        this.borderWidth = typedArray.getDimensionPixelSize(R.styleable.CircleImageView_CircleImageView_border_width, 0);
        this.borderColor = typedArray.getColor(R.styleable.CircleImageView_CircleImageView_border_color, -16777216);
        this.borderRadius = typedArray.getDimensionPixelSize(R.styleable.CircleImageView_CircleImageView_border_radius, 15);
        typedArray.recycle();
        init();
    }

    /**
     * Converts the drawable into a bitmap for the shader. A BitmapDrawable's own bitmap is reused.
     * A ColorDrawable, or a drawable without an intrinsic size, is painted into a 2x2 bitmap. Other
     * drawables are drawn at their intrinsic size. Running out of memory yields null, and then
     * nothing is drawn.
     */
    public final Bitmap drawableToBitmap(Drawable drawable) {
        Object result = null;
        if (drawable == null) {
            result = null;
        } else if (drawable instanceof BitmapDrawable) {
            result = ((BitmapDrawable) drawable).getBitmap();
        } else {
            try {
                if ((drawable instanceof ColorDrawable) || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
                    Bitmap colorBitmap = Bitmap.createBitmap(2, 2, BITMAP_CONFIG);
                    result = colorBitmap;
                } else {
                    result = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), BITMAP_CONFIG);
                }
                Canvas canvas = new Canvas((Bitmap) result);
                drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                drawable.draw(canvas);
            } catch (OutOfMemoryError e) {
                result = null;
            }
        }
        return (Bitmap) result;
    }

    /**
     * Calls super.setScaleType because this class's override never passes the value on to
     * ImageView.
     */
    public final void init() {
        super.setScaleType(DEFAULT_SCALE_TYPE);
        this.initialized = true;
        if (this.pendingSetup) {
            updateShader();
            this.pendingSetup = false;
        }
    }

    /**
     * Before init, it only records that setup is pending. With no image, it returns and leaves any
     * earlier shader on the paint. Otherwise it rebuilds the shader and both paints from the
     * current border and size, then redraws.
     */
    public final void updateShader() {
        if (this.initialized == false)
            this.pendingSetup = true;
        else {
            if (this.image == null) {
                return;
            }
            this.shader = new BitmapShader(this.image, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            this.bitmapPaint.setAntiAlias(true);
            this.bitmapPaint.setShader(this.shader);
            this.borderPaint.setStyle(Paint.Style.STROKE);
            this.borderPaint.setAntiAlias(true);
            this.borderPaint.setColor(borderColor);
            this.borderPaint.setStrokeWidth(this.borderWidth);
            this.imageHeight = this.image.getHeight();
            this.imageWidth = this.image.getWidth();
            this.viewRect.set(0.0F, 0.0F, getWidth(), getHeight());
            this.innerRect.set(this.borderWidth, this.borderWidth, this.viewRect.width() - this.borderWidth, this.viewRect.height() - this.borderWidth);
            UpdateMatrix();
            invalidate();
        }
    }

    /**
     * Scales the image so that it covers innerRect and centres the part that overflows. For an
     * inner rect of 100x100 and an image of 200x100, 200*100 > 100*100, so scale is 100/100 = 1
     * and dx = 0.5*(100-200) = -50. The image is therefore shifted 50 px left, and the rounded
     * shift is offset by borderWidth.
     */
    public final void UpdateMatrix() {
        float dx = 0.0F;
        float dy = 0.0F;
        float scale = 0.0F;
        this.shaderMatrix.set(null);
        if (this.imageWidth * this.innerRect.height() > this.innerRect.width() * this.imageHeight) {
            scale = this.innerRect.height() / this.imageHeight;
            dx = 0.5F * (this.innerRect.width() - scale * this.imageWidth);
        } else {
            scale = this.innerRect.width() / this.imageWidth;
            dy = 0.5F * (this.innerRect.height() - scale * this.imageHeight);
        }
        this.shaderMatrix.setScale(scale, scale);
        this.shaderMatrix.postTranslate((int) (dx + 0.5F) + this.borderWidth, (int) (dy + 0.5F) + this.borderWidth);
        this.shader.setLocalMatrix(this.shaderMatrix);
    }

    public int getBorderColor() {
        return this.borderColor;
    }

    public int getBorderWidth() {
        return this.borderWidth;
    }

    @Override
    public ImageView.ScaleType getScaleType() {
        return DEFAULT_SCALE_TYPE;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Without a drawable, nothing is drawn, not even the border.
        if (getDrawable() == null) {
            return;
        }
        canvas.drawRoundRect(measuredRect, borderRadius, borderRadius, bitmapPaint);
        if (this.borderWidth != 0) {
            canvas.save();
            canvas.drawRoundRect(measuredRect, borderRadius, borderRadius, this.borderPaint);
            canvas.restore();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measuredRect.set(0,0,getMeasuredWidth(),getMeasuredHeight());
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // viewRect and innerRect depend on the view size, so the shader has to be rebuilt here.
        updateShader();
    }

    @Override
    public void setAdjustViewBounds(boolean adjustViewBounds) {
        if (adjustViewBounds) {
            throw new IllegalArgumentException("adjustViewBounds not supported.");
        }
    }

    public void setBorderColor(int color) {
        if (color == this.borderColor)
            return;
        this.borderColor = color;
        // Only the border paint changes, so a redraw is enough and the shader is not rebuilt.
        this.borderPaint.setColor(color);
        invalidate();
    }

    public void setBorderWidth(int width) {
        if (width == this.borderWidth)
            return;
        this.borderWidth = width;
        // The width changes innerRect and the crop offset, so the full shader setup runs again.
        updateShader();
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        this.image = bitmap;
        updateShader();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        this.image = drawableToBitmap(drawable);
        updateShader();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        // The base class loads the resource first, and the bitmap is then taken from the drawable
        // it ends up with.
        this.image = drawableToBitmap(getDrawable());
        updateShader();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        this.image = drawableToBitmap(getDrawable());
        updateShader();
    }

    @Override
    public void setScaleType(ImageView.ScaleType scaleType) {
        // Even CENTER_CROP is not passed on to the base class here; init has already set it.
        if (scaleType != DEFAULT_SCALE_TYPE) {
            throw new IllegalArgumentException(String.format("ScaleType %s not supported.", new Object[]{scaleType}));
        }
    }

}
