/*
 * A serializable wrapper holding a list of recommended tags, with a getter, a setter and a
 * toString.
 */
package com.selterel.garvotia.module.service.multivideo;

import java.io.Serializable;
import java.util.List;

public class VideoTagRecommendEntity implements Serializable {

    private List<VideoTagResponse.TagBean> tags;

    public List<VideoTagResponse.TagBean> getTags() {
        return tags;
    }

    public void setTags(List<VideoTagResponse.TagBean> tags) {
        this.tags = tags;
    }

    @Override
    public String toString() {
        // The tag list prints through List.toString, and each TagBean prints only its name, for
        // example tags=[a, b].
        return "VideoTagRecommendEntity{" +
                "tags=" + tags +
                '}';
    }
}
