/*
 * Pairs a template code with an integer sort number. Nothing in the class orders or validates
 * them, and an unset sortNum stays 0.
 */
package com.dordeno.vivashow.entity;

import java.io.Serializable;

public class HotTemplateBean implements Serializable {
    private int sortNum;
    private String templateCode;

    public int getSortNum() {
        return sortNum;
    }

    public String getTemplateCode() {
        return templateCode;
    }

    public void setSortNum(int sortNum) {
        this.sortNum = sortNum;
    }

    public void setTemplateCode(String templateCode) {
        this.templateCode = templateCode;
    }

    @Override
    public String toString() {
        return "HotTemplateBean{" +
                "sortNum=" + sortNum +
                ", templateCode='" + templateCode + '\'' +
                '}';
    }
}
