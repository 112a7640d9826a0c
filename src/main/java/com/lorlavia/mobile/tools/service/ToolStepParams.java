/*
 * Holds the ordered list of ToolStep values a user passed through, prints it as a trail, and
 * parcels it as a list.
 */
package com.lorlavia.mobile.tools.service;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ToolStepParams implements Parcelable {

    /**
     * Starts as a LinkedList, but the Parcel constructor replaces it with an ArrayList, so callers
     * should rely only on the List interface.
     */
    public List<ToolStep> steps = new LinkedList<>();

    @Override
    public String toString() {
        // Builds the trail: steps [Gallery, Music] give "|->Gallery ->Music ", and an empty list
        // gives just "|".
        StringBuilder toolStepStr = new StringBuilder();
        toolStepStr.append("|");
        for (ToolStep toolStep : steps) {
            toolStepStr.append("->");
            toolStepStr.append(toolStep.name());
            toolStepStr.append(" ");
        }
        return toolStepStr.toString();
    }

    public ToolStepParams() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(this.steps);
    }

    public ToolStepParams(Parcel in) {
        this.steps = new ArrayList<ToolStep>();
        // Reads back what writeList wrote; ToolStep's class loader is supplied so the enum values
        // resolve.
        in.readList(this.steps, ToolStep.class.getClassLoader());
    }

    public static final Creator<ToolStepParams> CREATOR = new Creator<ToolStepParams>() {
        @Override
        public ToolStepParams createFromParcel(Parcel source) {
            return new ToolStepParams(source);
        }

        @Override
        public ToolStepParams[] newArray(int size) {
            return new ToolStepParams[size];
        }
    };
}
