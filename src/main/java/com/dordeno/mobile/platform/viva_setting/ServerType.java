/*
 * Names the server environments that the debug settings can select between.
 */
package com.dordeno.mobile.platform.viva_setting;

/**
 * Server environment picked in the debug settings.
 */
public enum ServerType {
    Production, PreProduction, QA, QA_ABROAD, QA_XJP
}
