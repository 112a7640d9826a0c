/*
 * A null RequestOptions counts as withToken false.
 */
package com.dordeno.mobile.platform.httpcore;

/**
 * Options of one platform request body (HttpParams.buildRequestBody): whether the user token goes
 * with it.
 */
public class RequestOptions {
    public boolean withToken;
}
