/*
 * An Android view that hosts the editor player's SurfaceView inside a centered container and
 * passes surface events to a listener. Construction inflates the layout and registers a callback
 * on the surface holder. That callback keeps surfaceHolder current and forwards change and destroy
 * events to playerListener. needsResize gets a size from getSurfaceRect, stores it as surfaceSize
 * and posts a relayout of the container when the size differs. Detaching from the window removes
 * the callback and drops the holder, view and callback references.
 */
package com.dordeno.engine.component.vvc.vvcsdk.player;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.RelativeLayout;

import com.dordeno.engine.component.vvc.sdk.R;
import com.dordeno.engine.component.vvc.vvcsdk.util.VeMSize;
import com.dordeno.engine.component.vvc.vvcsdk.util.LogUtils2;

public class VVCEditorPlayerView extends RelativeLayout implements VVCPlayerViewHost {
    public static final String TAG = "VVCEditorPlayerView";

    public RelativeLayout surfaceLayout;
    public SurfaceView surfaceView;
    public SurfaceHolder surfaceHolder;
    public SurfaceHolderCallback surfaceCallback;
    public VVCPlayerViewHost.SurfaceCallback playerListener;

    /**
     * Stays null until getSurfaceSize or needsResize sets it; getSurfaceSize fills it from the
     * current view size.
     */
    public VeMSize surfaceSize;

    public VVCEditorPlayerView(Context context) {
        this(context, null);
    }

    public VVCEditorPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VVCEditorPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout();
    }

    /**
     * 更新播放窗口大小
     */
    private void updateSurfaceLayout() {
        // Sizes the container to surfaceSize and centers it in this view, so surfaceSize must
        // already be set when this runs.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                surfaceSize.width,
                surfaceSize.height);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        surfaceLayout.setLayoutParams(lp);
        surfaceLayout.requestLayout();
        surfaceLayout.invalidate();
    }

    @Override
    public Rect getSurfaceRect(final int viewW, final int viewH) {

        // The preview size is this view's own width and height, and the result is the largest box
        // with the viewW:viewH aspect ratio that fits inside it.
        final VeMSize sz = getPreviewSize();

        final Rect surfaceRect = new Rect();

        final float wvRatio = viewW * 1.0f / viewH;
        final float wsRatio = sz.width * 1.0f / sz.height;

        // Example: for a 1080x1920 preview and a 1600x900 view, 1.78 > 0.5625, so the width stays
        // 1080 and the height is 1080*900/1600 = 607, giving 1080x607.
        if (wvRatio > wsRatio) {
            surfaceRect.left = 0;
            surfaceRect.right = sz.width;
            //固定width
            int newHeight = (int) (sz.width * 1.0f * viewH / viewW);
            surfaceRect.top = (sz.height - newHeight) / 2;
            surfaceRect.bottom = (sz.height + newHeight) / 2;
        } else {
            surfaceRect.top = 0;
            surfaceRect.bottom = sz.height;
            //固定height
            int newWidth = (int) (viewW * 1.0f * sz.height / viewH);
            surfaceRect.left = (sz.width - newWidth) / 2;
            surfaceRect.right = (sz.width + newWidth) / 2;
        }

        // Only the width and height are returned, placed at origin 0,0.
        Rect rect = new Rect(0, 0, surfaceRect.width(), surfaceRect.height());
        return rect;
    }

    @Override
    public boolean needsResize(final int viewW, final int viewH) {
        Rect surfaceRect = getSurfaceRect(viewW, viewH);
        VeMSize newSurfaceSize = new VeMSize(surfaceRect.width(), surfaceRect.height());
        // Calling getSurfaceSize instead of reading the field means the first call compares
        // against the preview size rather than null.
        if (!newSurfaceSize.equals(getSurfaceSize())) {
            surfaceSize = newSurfaceSize;
            if (surfaceLayout != null) {
                // Posting the relayout to the container's queue runs it on the UI thread later,
                // while the return value reports the size change right away.
                surfaceLayout.post(() -> VVCEditorPlayerView.this.updateSurfaceLayout());
            }
            return true;
        }
        return false;
    }

    public final void inflateLayout() {
        // Inflating with attachToRoot set to true adds the children to this view, so the
        // findViewById calls below can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.editor_player_view_layout, this, true);
        surfaceLayout = findViewById(R.id.surface_layout);
        surfaceView = findViewById(R.id.surface_view);
        surfaceHolder = surfaceView.getHolder();
        if (surfaceHolder != null) {
            surfaceCallback = new SurfaceHolderCallback();
            surfaceHolder.addCallback(surfaceCallback);
            surfaceHolder.setFormat(PixelFormat.RGBA_8888);
        }
    }

    @Override
    public VeMSize getPreviewSize() {
        // getWidth and getHeight return 0 before the first layout pass, so the preview size reads
        // 0x0 until then.
        VeMSize size = new VeMSize();
        size.width = getWidth();
        size.height = getHeight();
        LogUtils2.debug(TAG, "getPreviewSize width=" + size.width + ",height=" + size.height);
        return size;
    }

    @Override
    public SurfaceHolder getSurfaceHolder() {
        return surfaceHolder;
    }

    @Override
    public VeMSize getSurfaceSize() {
        if (surfaceSize == null) {
            surfaceSize = getPreviewSize();
        }
        return surfaceSize;
    }

    public final void releaseSurface() {

        // Removing the callback first stops later surface events from reaching playerListener;
        // getSurfaceHolder returns null after this.
        if (null != surfaceHolder) {
            surfaceHolder.removeCallback(surfaceCallback);
            surfaceHolder = null;
        }

        if (surfaceView != null)
            surfaceView = null;

        if (surfaceCallback != null)
            surfaceCallback = null;

    }

    @Override
    public void onDetachedFromWindow() {
        LogUtils2.info(TAG, "onDetachedFromWindow");
        super.onDetachedFromWindow();
        // Release runs after the superclass detach, so the view has left the window before its
        // surface references are dropped.
        releaseSurface();
    }

    @Override
    public void setIPlayerListener(VVCPlayerViewHost.SurfaceCallback playerListener) {
        this.playerListener = playerListener;
    }

    public class SurfaceHolderCallback implements SurfaceHolder.Callback {

        public SurfaceHolderCallback() {
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            LogUtils2.info(TAG, "Surface->surfaceChanged:" + "with=" + width + ",height=" + height);
            // The holder is refreshed on both change and create events, so getSurfaceHolder
            // returns the holder that Android reported last.
            surfaceHolder = holder;
            if (playerListener != null) {
                playerListener.onSurfaceChanged();
            }
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            LogUtils2.info(TAG, "Surface->surfaceCreated");
            surfaceHolder = holder;
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            LogUtils2.info(TAG, "Surface->surfaceDestroyed");
            // Only change and destroy events reach the listener; the create event just records the
            // holder.
            if (playerListener != null) {
                playerListener.onSurfaceDestroyed();
            }
        }
    }

}
