/*
 * Keeps one global int state, starting at STATE_0, and one boolean flag in unsynchronized static
 * fields with plain getters and setters.
 */
package com.privatra.vivashow.library.commonutils;

public class AppState {
    public static final int STATE_0 = 0;
    public static final int STATE_1 = 1;
    public static final int STATE_2 = 2;
    public static final int STATE_3 = 3;

    public static int getState() {
        return state;
    }

    public static boolean hasState() {
        // Any value other than STATE_0 counts, since setState also accepts ints outside
        // STATE_0..STATE_3.
        return state != STATE_0;
    }

    public static void setState(int state) {
        AppState.state = state;
    }

    public static int state = STATE_0;

    public static boolean isFlag() {
        return flag;
    }

    public static void setFlag(boolean flag) {
        AppState.flag = flag;
    }

    public static boolean flag = false;

}
