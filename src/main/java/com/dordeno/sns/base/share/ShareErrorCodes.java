/*
 * Numeric error codes passed to share failure callbacks.
 */
package com.dordeno.sns.base.share;

public class ShareErrorCodes {
    public static final int ERROR_UNKNOWN = -1001;
}
