package com.dordeno.vivashow.dialog;

public final class DialogStateUtils {

    /**
     * An in-window dialog shows while its fragment is added and not on its way out; other
     * controllers count as not showing.
     */
    public static boolean isShowing(DialogController dialog) {
        if (dialog instanceof VidBaseDialog) {
            VidBaseDialog baseDialog = (VidBaseDialog) dialog;
            return baseDialog.isAdded() && !baseDialog.isDismissing;
        }
        return false;
    }

}
