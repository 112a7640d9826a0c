/*
 * getValue returns each constant's own string, kept apart from its Java name; the two currently
 * match exactly.
 */
package com.dordeno.mobile.core.monitor;

/**
 * Each constant's value is the string sent as the "result" field of monitor events.
 */
public enum Result {
    Success("Success"), Fail("Fail"), Cancel("Cancel");

    private String value;

    Result(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
