/*
 * A single global switch for the layouts: isStatusBarExcluded reads this mutable static field,
 * which starts true.
 */
package com.selterel.mobile.engineapi.theme;

/**
 * How the editor screens use the display: they are laid out below the status bar (no full-screen
 * window), so the status bar's height is not part of the usable screen height.
 */
public class ScreenConfig {

    public static boolean statusBarExcluded = true;

    public static boolean isStatusBarExcluded() {
        return statusBarExcluded;
    }
}
