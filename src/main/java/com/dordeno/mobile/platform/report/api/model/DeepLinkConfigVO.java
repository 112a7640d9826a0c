/*
 * A plain field holder shared by the AppsFlyer push answer and the source report answer.
 */
package com.dordeno.mobile.platform.report.api.model;

/** What an attribution asks the app to open: a todo code, its content and extra. */
public class DeepLinkConfigVO {
    public String todocode;
    public String todocontent;
    public String extra;
}
