/*
 * All three switches start off; UserBehaviorLog.setInitParam replaces the whole object.
 */
package com.dordeno.jallarix.common;

/**
 * Which analytics backends UserBehaviorLog may feed.
 */
public class EnableConfig {
    public boolean enableFaceBook = false;
    public boolean enableAli = false;
    public boolean enableKakaAnalysis = false;
}
