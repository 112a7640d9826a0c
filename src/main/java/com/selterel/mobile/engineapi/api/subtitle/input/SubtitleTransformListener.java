/*
 * Declares setters for float position, rotation angle and scale, plus int start and end times.
 */
package com.selterel.mobile.engineapi.api.subtitle.input;

public interface SubtitleTransformListener {
    public void setPosition(float x, float y);
    public void setRotation(float angle);
    public void setStartTime(int startTime);
    public void setEndTime(int endTime);
    public void setScale(float scale);
}
