package com.dordeno.vivashow.dialog;

public final class DialogStateUtils {

    /**
     * Always returns false, whatever dialog is passed.
     */
    public static boolean isShowing(DialogController dialog) {
        return false;
    }

}
