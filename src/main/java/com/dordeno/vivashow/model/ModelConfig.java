/*
 * Serializable data holder; only image has a getter here, and the other fields are private with no
 * accessor in this class.
 */
package com.dordeno.vivashow.model;

import java.io.Serializable;

/**
 * One tool entry of the app configuration (AppModelConfig): id, title, image and what a click
 * opens.
 */
public class ModelConfig implements Serializable {
    private long id;
    private String title;
    private String image;
    private int eventType;
    private String eventContent;
    private String extend;

    public String getImage() {
        return image;
    }
}
