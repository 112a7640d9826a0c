/*
 * Order serializes as a nested JSON object within the request; Gson leaves out any field left
 * null, nested or not, while payType always goes out.
 */
package com.dordeno.mobile.platform.iap.model;

/**
 * A purchase to report to the commerce server (IapApi.report_order): the Play order and who paid.
 */
public class PaymentReq {
    public int payType;
    public String token;
    public Order order;
    public String countryCode;
    public String msgTag;

    public static class Order {
        public String signature;
        public String originalJson;
        public String revenue;
        public String currency;
        public String extra;
    }
}
