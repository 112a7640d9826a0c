/*
 * Converts between Android bitmaps and the byte frames of the AI libraries. Pixels are copied in
 * both directions, so a frame and a bitmap never share memory.
 */
package com.dordeno.mobile.component.common;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

/**
 * An image buffer as the AI libraries take and give it: RGBA_8888 pixels (or one channel for
 * masks), with its size and row stride.
 */
public class AIFrameInfo {
    public static final int FORMAT_RGBA = 4;
    public static final int FORMAT_GRAY = 1;

    public int mWidth;
    public int mHeight;
    public int mStride;
    public int mFormat = FORMAT_RGBA;
    public int mRotation;
    public byte[] mData;

    /** The pixels of bitmap (converted to ARGB_8888 when needed); null for a missing bitmap. */
    public static AIFrameInfo bitmap2FrameInfo(Bitmap bitmap, boolean recycle) {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        // Other configs are copied to ARGB_8888 so that every pixel is four bytes.
        Bitmap src = bitmap.getConfig() == Bitmap.Config.ARGB_8888 ? bitmap : bitmap.copy(Bitmap.Config.ARGB_8888, false);
        AIFrameInfo info = new AIFrameInfo();
        info.mWidth = src.getWidth();
        info.mHeight = src.getHeight();
        // The stride is the bitmap's row bytes; for example, width 100 gives 400. The data is
        // stride × height bytes, 20000 for a height of 50.
        info.mStride = src.getRowBytes();
        info.mFormat = FORMAT_RGBA;
        ByteBuffer buffer = ByteBuffer.allocate(src.getByteCount());
        src.copyPixelsToBuffer(buffer);
        info.mData = buffer.array();
        // Only the temporary copy is recycled here. The caller's bitmap is recycled only when
        // recycle is true.
        if (src != bitmap) {
            src.recycle();
        }
        if (recycle) {
            bitmap.recycle();
        }
        return info;
    }

    /** A bitmap of the frame (a one-channel mask becomes ALPHA_8); null when the frame holds nothing. */
    public static Bitmap frameInfo2Bitmap(AIFrameInfo info) {
        if (info == null || info.mData == null || info.mWidth <= 0 || info.mHeight <= 0) {
            return null;
        }
        // Only FORMAT_GRAY maps to ALPHA_8; any other format is read as ARGB_8888.
        Bitmap.Config config = info.mFormat == FORMAT_GRAY ? Bitmap.Config.ALPHA_8 : Bitmap.Config.ARGB_8888;
        Bitmap bitmap = Bitmap.createBitmap(info.mWidth, info.mHeight, config);
        // The bytes are read as packed rows at the new bitmap's own row size. mStride and
        // mRotation are not used.
        bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(info.mData));
        return bitmap;
    }
}
