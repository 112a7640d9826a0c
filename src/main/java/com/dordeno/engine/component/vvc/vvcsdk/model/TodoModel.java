/*
 * Carries an integer event code and a text content as a Parcelable, written and read as an int and
 * then a string.
 */
package com.dordeno.engine.component.vvc.vvcsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TodoModel implements Parcelable {

    public int templateEventCode;

    public String templateEventContent;

    public static final Creator<TodoModel> CREATOR = new Creator<TodoModel>() {
        @Override
        public TodoModel createFromParcel(Parcel source) {
            return new TodoModel(source);
        }

        @Override
        public TodoModel[] newArray(int size) {
            return new TodoModel[size];
        }
    };

    /**
     * Reads in the same order writeToParcel writes, the int first and then the string, which may
     * be null.
     */
    public TodoModel(Parcel in) {
        templateEventCode = in.readInt();
        templateEventContent = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(templateEventCode);
        dest.writeString(templateEventContent);
    }
}
