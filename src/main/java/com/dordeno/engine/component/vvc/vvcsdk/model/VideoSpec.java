package com.dordeno.engine.component.vvc.vvcsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dordeno.engine.component.vvc.vvcsdk.keep.Keep;

/**
 * <p>
 * Value for specifying the crop rect or clip range of a clip.
 */
@Keep
public class VideoSpec implements Parcelable {
    public int left;
    public int top;
    public int right;
    public int bottom;
    public int length;

    public VideoSpec() {
    }

    public VideoSpec(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    /**
     * Copying from null gives an all-zero spec rather than throwing.
     */
    public VideoSpec(VideoSpec r) {
        if (r == null) {
            left = top = right = bottom = length = 0;
        } else {
            left = r.left;
            top = r.top;
            right = r.right;
            bottom = r.bottom;
            length = r.length;
        }
    }

    public VideoSpec(int left, int top, int right, int bottom, int len) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.length = len;
    }


    @Nullable
    public static VideoSpec copyOrNull(@Nullable VideoSpec r) {
        return r == null ? null : new VideoSpec(r);
    }

    /**
     * Return true if the rectangle is empty (left >= right or top >= bottom)
     *
     * @return true if the rectangle is empty (left >= right or top >= bottom)
     */
    public final boolean isEmpty() {
        return left >= right || top >= bottom;
    }

    /**
     * Return the horizontal center of the rectangle. If the computed value
     * is fractional, this method returns the largest integer that is less
     * than the computed value.
     */
    public final int centerX() {
        // The arithmetic shift floors toward negative infinity, so the center of 1 and 4 is 2, and
        // of -3 and 0 is -2.
        return (left + right) >> 1;
    }

    /**
     * Return the vertical center of the rectangle. If the computed value
     * is fractional, this method returns the largest integer that is less
     * than the computed value.
     */
    public final int centerY() {
        return (top + bottom) >> 1;
    }

    /**
     * Return the exact horizontal center of the rectangle as a float.
     */
    public final float exactCenterX() {
        return (left + right) * 0.5f;
    }

    /**
     * Return the exact vertical center of the rectangle as a float.
     */
    public final float exactCenterY() {
        return (top + bottom) * 0.5f;
    }

    /**
     * @return The difference between the right and left coordinates.
     */
    public final int width() {
        return right - left;
    }

    /**
     * @return The difference between the top and bottom coordinates.
     */
    public final int height() {
        return bottom - top;
    }

    /**
     * @return The length value.
     */
    public final int getLength() {
        return length;
    }

    /**
     * Set the rectangle to the specified coordinates
     */
    public void set(int left, int top, int right, int bottom, int len) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.length = len;
    }

    public void set(@NonNull VideoSpec src) {
        this.left = src.left;
        this.top = src.top;
        this.right = src.right;
        this.bottom = src.bottom;
        this.length = src.length;
    }

    /**
     * Offset the rectangle by adding dx to its left and right coordinates, and
     * adding dy to its top and bottom coordinates.
     *
     * @param dx The amount to add to the left and right coordinates
     * @param dy The amount to add to the top and bottom coordinates
     */
    public void offset(int dx, int dy) {
        left += dx;
        top += dy;
        right += dx;
        bottom += dy;
    }

    /**
     * Offset the rectangle to a specific (left, top) position,
     * keeping its width and height the same.
     *
     * @param newLeft The new "left" coordinate for the rectangle
     * @param newTop  The new "top" coordinate for the rectangle
     */
    public void offsetTo(int newLeft, int newTop) {
        // Width and height are kept by shifting right and bottom by the same delta before left and
        // top are overwritten.
        right += newLeft - left;
        bottom += newTop - top;
        left = newLeft;
        top = newTop;
    }

    /**
     * Insets the rectangle on all sides specified by the dx and dy values.
     *
     * @param dx The amount to add(subtract) from the rectangle's left(right)
     * @param dy The amount to add(subtract) from the rectangle's top(bottom)
     */
    public void inset(int dx, int dy) {
        left += dx;
        top += dy;
        right -= dx;
        bottom -= dy;
    }

    /**
     * Scales up the rectangle by the given scale.
     */
    public void scale(float scale) {
        if (scale != 1.0f) {
            // Each edge is rounded by adding 0.5 and truncating, so the width after scaling can
            // differ by one from a scaled width.
            left = (int) (left * scale + 0.5f);
            top = (int) (top * scale + 0.5f);
            right = (int) (right * scale + 0.5f);
            bottom = (int) (bottom * scale + 0.5f);
        }
    }

    /**
     * Set all coordinates and the length to 0.
     */
    public void setEmpty() {
        left = top = right = bottom = length = 0;
    }

    @NonNull
    public String getSpecKey() {
        // The values are joined with a separator, so different specs get different keys. For
        // example, 1,23,… and 12,3,… start with "1_23" and "12_3".
        return "" + left + "_" + top + "_" + right + "_" + bottom + "_" + length;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        VideoSpec video = (VideoSpec) obj;
        if (left != video.left || top != video.top || right != video.right || bottom != video.bottom) {
            return false;
        }

        return video.length == length;
    }

    /**
     * Checks if this <code>VideoSpec</code> is equal to another <code>VideoSpec</code>
     * without checking {@link #length}
     *
     * @param obj the <code>Object</code> to be compared to this <code>VideoSpec</code>
     * @return <code>true</code> if the objects are equal;
     * <code>false</code> if they're not
     */
    public boolean equalsIgnoreLength(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        VideoSpec video = (VideoSpec) obj;
        if (left != video.left || top != video.top || right != video.right || bottom != video.bottom) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // The hash multiplies by 5 at each step and may overflow int, which wraps silently. For
        // example, all-ones gives 1*5+1=6, then 31, 156, 781.
        int result = left * 5 + top;
        result = result * 5 + right;
        result = result * 5 + bottom;
        result = result * 5 + length;
        return result;
    }

    @NonNull
    @Override
    public String toString() {
        return new StringBuilder(32).append("Rect(").append(left).append(", ").append(top).
                append(" - ").append(right).append(", ").append(bottom).append(", ").append(length).append(")").
                toString();
    }

    // ===== Implement parcelable interface ============
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field order must match readFromParcel exactly.
     */
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeInt(left);
        dest.writeInt(top);
        dest.writeInt(right);
        dest.writeInt(bottom);
        dest.writeInt(length);
    }

    public void readFromParcel(@NonNull Parcel in) {
        left = in.readInt();
        top = in.readInt();
        right = in.readInt();
        bottom = in.readInt();
        length = in.readInt();
    }

    public static final Parcelable.Creator<VideoSpec> CREATOR
            = new Parcelable.Creator<VideoSpec>() {
        /**
         * Return a new VideoSpec instance from the data in the specified parcel.
         */
        public VideoSpec createFromParcel(@NonNull Parcel in) {
            VideoSpec r = new VideoSpec();
            r.readFromParcel(in);
            return r;
        }

        /**
         * Return an array of rectangles of the specified size.
         */
        public VideoSpec[] newArray(int size) {
            return new VideoSpec[size];
        }
    };
}
