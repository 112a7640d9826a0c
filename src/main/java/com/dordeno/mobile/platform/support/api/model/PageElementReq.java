/*
 * A request body. pageKeys is an array, so one query can ask for several pages at once.
 */
package com.dordeno.mobile.platform.support.api.model;

/**
 * What SupportApiProxy.queryPageElement asks: country, delivery and the keys of the pages.
 */
public class PageElementReq {
    public String countryCode;
    public int deliveryType;
    public String detailDelivery;
    public String[] pageKeys;
}
