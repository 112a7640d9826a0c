/*
 * Holds just the token, so Gson writes one key or none.
 */
package com.dordeno.mobile.platform.iap.model;

/**
 * A request of IapApi to the commerce server, sent as its JSON; token is the user's.
 */
public class SkuDetailsQuery {
    public String token;
}
