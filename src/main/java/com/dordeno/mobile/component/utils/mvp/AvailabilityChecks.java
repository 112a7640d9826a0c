/*
 * Static availability check over an Availability object; its result is a constant false.
 */
package com.dordeno.mobile.component.utils.mvp;

public final class AvailabilityChecks {

    public static boolean isAvailable(Availability availability) {
        return false;
    }
}
