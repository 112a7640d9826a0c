/*
 * ApiRequest.request sends anything that is not GET as POST.
 */
package com.dordeno.mobile.platform.api;

/**
 * HTTP method of a generic API request (ApiRequest).
 */
public enum MethodType {
    GET, POST
}
