/*
 * Serializable data holder for one subtitle category: its class name, id, order number, state and
 * community, plus a list of TextInfo entries that each pair an id with text content. It has only
 * plain getters and setters, and SubtitleSelectDialogFragment reads the class name and the text
 * contents.
 */
package com.selterel.garvotia.module.tool.sticker.model;

import java.io.Serializable;
import java.util.ArrayList;

public class SubtitleTextInfo implements Serializable {
    /**
     * Used by the selection dialog as both the category label and the map key, and entries whose
     * name is null or empty are dropped there.
     */
    private String className;
    private long id;
    private int orderNo;
    private int state;
    private String community;
    /**
     * May be null, and setSubtitleData in the dialog then gives the category an empty text list.
     */
    private ArrayList<TextInfo> texts;

    public String getClassName() {
        return className;
    }

    public long getId() {
        return id;
    }

    public int getOrderNo() {
        return orderNo;
    }

    public int getState() {
        return state;
    }

    public ArrayList<TextInfo> getTexts() {
        return texts;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setCommunity(String community) {
        this.community = community;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setOrderNo(int orderNo) {
        this.orderNo = orderNo;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTexts(ArrayList<TextInfo> texts) {
        this.texts = texts;
    }

    public String getCommunity() {
        return community;
    }

    /**
     * Also Serializable, so a SubtitleTextInfo can be serialized together with its texts list.
     */
    public static class TextInfo implements Serializable {
        private long id;
        private String content;

        public String getContent() {
            return content;
        }

        public long getId() {
            return id;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setId(long id) {
            this.id = id;
        }
    }
}
