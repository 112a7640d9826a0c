/*
 * Gson-mapped pair of frequency and userType; when a key is absent, frequency stays 0 and userType
 * stays "0" from the field initialisers.
 */
package com.dordeno.vivashow.home.bean;

import com.google.gson.annotations.SerializedName;

public class FrequencyUserBean {
    @SerializedName("frequency")
    private int frequency;
    @SerializedName("userType")
    private String userType="0";

    public int getFrequency() {
        return frequency;
    }

    public String getUserType() {
        return userType;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }
}
