/*
 * Gson fills these from the body; fields the body lacks stay false, 0 or null.
 */
package com.dordeno.mobile.platform.httpcore;

/**
 * Plain answer of the platform APIs.
 */
public class BaseResponse {
    public boolean success;
    public int code;
    public String message;
}
