package com.dordeno.mobile.component.utils;

/**
 * A fragment that handles the back key itself: BackStackUtils asks it first.
 */
public interface BackPressInterceptor {
    /** @return true when the fragment consumed the back press */
    boolean onBackPressed();
}
