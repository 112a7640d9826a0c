/*
 * Built through setters only and read by Gson through its private fields, so any field left unset
 * is left out of the JSON body.
 */
package com.dordeno.mobile.platform.cloudcomposite.model;

import java.util.List;

/**
 * A face-fusion (melt face) make request: the template and the face image urls.
 */
public class TencentCompositeMakeRequest {
    private String country;
    private String lang;
    private String templateRule;
    private String templateExtend;
    private String templateCode;
    private List<String> urlList;

    public void setCountry(String country) {
        this.country = country;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setTemplateRule(String templateRule) {
        this.templateRule = templateRule;
    }

    public void setTemplateExtend(String templateExtend) {
        this.templateExtend = templateExtend;
    }

    public void setTemplateCode(String templateCode) {
        this.templateCode = templateCode;
    }

    /**
     * Stores the caller's list itself rather than a copy, so changes made to it before the request
     * is serialized show up in the body.
     */
    public void setUrlList(List<String> urlList) {
        this.urlList = urlList;
    }
}
