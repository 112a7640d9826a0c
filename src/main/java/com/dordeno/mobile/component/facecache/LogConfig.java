/*
 * Holds the shared log tag used for this module's output.
 */
package com.dordeno.mobile.component.facecache;

/**
 * Description: LogConfig 日志输出的tag
 */
public class LogConfig {
    public static final String TAG = "FaceCache";
}
