/*
 * Holds the template identity and media list that composite models share, and pulls the original
 * image paths out of that list.
 */
package com.dordeno.mobile.engine.composite.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

class BaseCompositeModel implements Serializable {

    public String templateRule;
    public String templateCode;
    public List<CompositeModel.Media> mLocalMedia;

    public BaseCompositeModel() {
    }

    public List<CompositeModel.Media> getLocalMedia() {
        return mLocalMedia;
    }

    public String getTemplateCode() {
        return templateCode;
    }

    public String getTemplateRule() {
        return templateRule;
    }

    public void setLocalMedia(List<CompositeModel.Media> LocalMedia) {
        this.mLocalMedia = LocalMedia;
    }

    /**
     * Builds a new list on each call; a null media list gives an empty list, and items whose
     * originImagePath is null or empty are skipped, e.g. paths a, empty, c give [a, c].
     */
    public List<String> getImageList() {
        List<String> list = new ArrayList<>();
        List<CompositeModel.Media> mediaList = getLocalMedia();
        if (mediaList == null) {
            return list;
        }

        for (CompositeModel.Media media : mediaList) {
            String originImagePath = media.getOriginImagePath();
            if (!TextUtils.isEmpty(originImagePath)) {
                list.add(originImagePath);
            }
        }
        return list;
    }

}
