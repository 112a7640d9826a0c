/*
 * Single-method interface that supplies a String, which the method name ties to an HTTP header.
 */
package com.selterel.garvotia.retrofit.listener;

public interface HttpHeaderProvider {
    String getStringForHttpHeader();
}
