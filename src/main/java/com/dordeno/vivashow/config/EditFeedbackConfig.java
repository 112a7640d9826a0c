/*
 * Gson-mapped switch whose isOpen is true only for the value "open" in any letter case; null or
 * any other value reads as closed.
 */
package com.dordeno.vivashow.config;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Remote switch of the feedback prompt shown when leaving the editor or the saver: "open" shows it.
 */
@Keep
public class EditFeedbackConfig implements Serializable {

    @SerializedName("switch")
    public String feedbackSwitch;

    public boolean isOpen() {
        return "open".equalsIgnoreCase(feedbackSwitch);
    }
}
