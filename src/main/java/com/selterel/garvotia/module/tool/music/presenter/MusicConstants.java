/*
 * Holds two durations in milliseconds: a 3000 ms preview length and a 10000 ms minimum length.
 */
package com.selterel.garvotia.module.tool.music.presenter;

public class MusicConstants {

    public static final int PREVIEW_DURATION_MS = 3 * 1000;

    public static final int MIN_DURATION_MS = 10 * 1000;
}
