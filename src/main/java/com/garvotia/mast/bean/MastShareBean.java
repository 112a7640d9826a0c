/*
 * Serializable model that exposes one share text through a getter and has no setter.
 */
package com.garvotia.mast.bean;

import java.io.Serializable;

/**
 * propose mast分享简介模型
 */
public class MastShareBean implements Serializable {
    private String shareText;

    public String getShareText() {
        return shareText;
    }
}
