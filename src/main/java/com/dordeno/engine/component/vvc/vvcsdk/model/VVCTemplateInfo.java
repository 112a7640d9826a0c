/*
 * Holds a template code, a rule string and a boxed timestamp, with plain getters and setters;
 * VVCSourceModel keeps one as templateInfo.
 */
package com.dordeno.engine.component.vvc.vvcsdk.model;

import com.dordeno.engine.component.vvc.vvcsdk.keep.Keep;

@Keep
public class VVCTemplateInfo {
    public VVCTemplateInfo(String templateCode, String rule, Long timeStamp) {
        this.templateCode = templateCode;
        this.rule = rule;
        this.timeStamp = timeStamp;
    }

    public VVCTemplateInfo() {
    }

    private String rule;
    private String templateCode;
    /**
     * Boxed, so it stays null when the no-argument constructor is used.
     */
    private Long timeStamp;

    public String getRule() {
        return rule;
    }

    public String getTemplateCode() {
        return templateCode;
    }

    public Long getTimeStamp() {
        return timeStamp;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

    public void setTemplateCode(String templateCode) {
        this.templateCode = templateCode;
    }

    public void setTimeStamp(Long timeStamp) {
        this.timeStamp = timeStamp;
    }
}
