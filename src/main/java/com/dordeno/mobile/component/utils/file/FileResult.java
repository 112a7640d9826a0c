/*
 * Immutable: both values are set once in the constructor and are only read back through the
 * getters.
 */
package com.dordeno.mobile.component.utils.file;

/**
 * The outcome of a MediaStore file operation: whether it worked, and why not.
 */
public class FileResult {
    private final boolean success;
    private final String msg;

    public FileResult(boolean success, String msg) {
        this.success = success;
        this.msg = msg;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }
}
