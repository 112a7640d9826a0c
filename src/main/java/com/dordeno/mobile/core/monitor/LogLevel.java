/*
 * The wire strings are separate from the constant names, so renaming a constant alone leaves
 * getValue's output unchanged.
 */
package com.dordeno.mobile.core.monitor;

/**
 * Each constant's value is the string sent as the "logLevel" field of monitor events.
 */
public enum LogLevel {
    Info("Info"), Waring("Waring"), Error("Error");

    private String value;

    LogLevel(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
