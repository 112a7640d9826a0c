/*
 * Stores and reads typed user data on clips and effects as JSON bytes: QClip objects use property
 * 12296 and QEffect objects use property 4101. The typed getters and setters delegate to the
 * generic pair, and the setters discard its return code.
 */
package com.dordeno.engine.component.vvc.vvcsdk.util;

import com.google.gson.Gson;
import com.dordeno.engine.component.vvc.vvcsdk.model.clip.ClipUserData;
import com.dordeno.engine.component.vvc.vvcsdk.model.effect.EffectUserData;

import jallarix.engine.clip.QClip;
import jallarix.engine.clip.QEffect;
import jallarix.engine.clip.QUserData;

public class UserDataUtils {

    public static ClipUserData getClipUserData(QClip qClip) {
        return getUserData(qClip, ClipUserData.class);
    }

    public static <T> T getUserData(Object clip, Class<T> clzz) {
        if (clip == null) {
            return null;
        }
        QUserData qUserData = null;
        if (clip instanceof QClip) {
            qUserData = (QUserData) ((QClip) clip).getProperty(12296);
        } else if (clip instanceof QEffect) {
            qUserData = (QUserData) ((QEffect) clip).getProperty(4101);
        }
        try {
            // The bytes are decoded with the platform default charset and parsed with Gson; empty
            // data, an unsupported object type or a parse error all give null.
            if (qUserData != null && qUserData.dataLen > 0) {
                String clipDataJson = new String(qUserData.getUserData());
                Gson gson = new Gson();
                T userData = gson.fromJson(clipDataJson, clzz);
                return userData;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    public static EffectUserData getEffectUserData(QEffect qEffect) {
        return getUserData(qEffect, EffectUserData.class);
    }

    /**
     * Returns 2 for a null target and 0, without storing anything, for an object that is neither a
     * QClip nor a QEffect; otherwise returns the setProperty code.
     */
    public static <T> int setUserData(Object clip, T clipUserData) {
        if (clip == null) {
            return 2;
        }

        int ret = 0;
        QUserData userData = new QUserData();
        try {
            Gson gson = new Gson();
            String userDataJson = gson.toJson(clipUserData);
            // If serialization throws, the still-unfilled QUserData is stored anyway.
            userData.setUserData(userDataJson.getBytes());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (clip instanceof QClip) {
            ret = ((QClip) clip).setProperty(12296, userData);
        } else if (clip instanceof QEffect) {
            ret = ((QEffect) clip).setProperty(4101, userData);
        }
        return ret;
    }

    public static void setClipUserData(QClip clip, ClipUserData clipUserData) {
        setUserData(clip, clipUserData);
    }

    public static void setEffectUserData(QEffect effect, EffectUserData effectUserData) {
        setUserData(effect, effectUserData);
    }
}
