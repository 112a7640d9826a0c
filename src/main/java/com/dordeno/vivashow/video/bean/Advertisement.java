/*
 * Holds one advertisement entry, with an id, text, an image, event fields and a free-form extend
 * string, as a Serializable bean with getters, setters and a toString that lists every field.
 * getIcon reads an icon value out of extend, which it parses as a JSON object. The nested ADType
 * enum pairs each ad kind with an int code.
 */
package com.dordeno.vivashow.video.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Advertisement implements Serializable {

    private long id;
    private String title;
    private String desc;

    private String image;

    private int eventType;

    /**
     * Raw JSON text, read only by getIcon and toString.
     */
    private String extend;

    private String eventContent;
    private int type;
    public String getDesc() {
        return desc;
    }

    public String getEventContent() {
        return eventContent;
    }

    public int getEventType() {
        return eventType;
    }

    /**
     * Returns an empty string when extend is null or empty, when parsing fails, or when the object
     * has no icon key, since getString throws JSONException for a missing key and the exception is
     * swallowed. For extend {"icon":"a.png"} it returns a.png.
     */
    public String getIcon() {
        String iconUrl = "";
        if (this.extend == null || "".equals(this.extend)){
            return iconUrl;
        }
        try {
            JSONObject jsonObject = new JSONObject(this.extend);
            iconUrl = jsonObject.getString("icon");
        } catch (JSONException e) {
        }
        return iconUrl;
    }

    public long getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setEventContent(String eventContent) {
        this.eventContent = eventContent;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    @Override
    public String toString() {
        return "Advertisement{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", desc='" + desc + '\'' +
                ", type=" + type +
                ", image='" + image + '\'' +
                ", eventType=" + eventType +
                ", extend='" + extend + '\'' +
                ", eventContent='" + eventContent + '\'' +
                '}';
    }

    /**
     * Keeps the int codes, 1 for IMAGE and 2 for VIDEO, in the public value field.
     */
    public enum ADType{
        IMAGE(1),
        VIDEO(2);

        public int value;

        ADType(int value) {
            this.value = value;
        }
    }
}
