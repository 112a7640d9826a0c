/*
 * Factory that builds a RequestContext for the given domain name.
 */
package com.dordeno.mobile.platform.httpcore.provider;

public interface RequestContextProvider {
    /**
     * 创建请求上下文
     */
    RequestContext createRequestContext(String domainName);
}
