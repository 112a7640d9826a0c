/*
 * Base listener whose status callback is empty, so subclasses override it as needed. The constants
 * are the two values that the device tracker dispatches.
 */
package com.dordeno.common.retrofitlib.api.device;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public class DeviceStatusListener {
    public static final int STATUS_FIRST = 1;
    public static final int STATUS_SECOND = 2;

    public void onStatusChanged(@DeviceStatusDef int status) {
    }

    /**
     * Source-only marker for fields and parameters that carry these status values; it does not
     * itself list the allowed values.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.FIELD, ElementType.PARAMETER})
    public @interface DeviceStatusDef {
    }
}
