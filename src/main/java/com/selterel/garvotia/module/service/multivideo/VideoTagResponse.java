/*
 * Models a tag tree for videos. The response holds groups; each VideoTagGroup has a parent TagBean
 * plus nested child groups, and getChildren or addChild flattens those into a list of child
 * TagBeans. Filling that list also sets each child tag's parent reference to the group's tag. Tag
 * equality and hashing include that parent, so parents must be set before tags are compared or
 * used as hash keys.
 */
package com.selterel.garvotia.module.service.multivideo;

import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VideoTagResponse implements Serializable {

    private List<VideoTagGroup> records;

    /**
     * Two responses are equal only when their records lists are equal, or when both are null.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null || getClass() != obj.getClass())
            return false;
        VideoTagResponse that = (VideoTagResponse) obj;
        return (records != null) ? records.equals(that.records) : that.records == null;
    }

    public List<VideoTagGroup> getRecords() {
        return records;
    }

    @Override
    public int hashCode() {
        return (records != null) ? records.hashCode() : 0;
    }

    public void setRecords(List<VideoTagGroup> records) {
        this.records = records;
    }

    @Override
    public String toString() {
        return "VideoTagResponse{" +
                "records=" + records +
                '}';
    }

    /**
     * The constructor is private, so instances come only from emptyInstance or newInstance.
     */
    public static class TagBean implements Serializable {

        private String name;
        private String showImg;
        private int tagId;
        /**
         * Only VideoTagGroup assigns this field, through addChild and getChildren; tags built with
         * newInstance start with no parent.
         */
        private TagBean mParentTagBean;

        private TagBean() {
        }

        public static TagBean emptyInstance() {
            return new TagBean();
        }

        public static TagBean newInstance(String name, int tagId,String showImg) {
            TagBean tagBean = emptyInstance();
            tagBean.setName(name);
            tagBean.setTagId(tagId);
            tagBean.setShowImg(showImg);
            return tagBean;
        }

        /**
         * Equality covers tagId, name and the parent, compared recursively, but ignores showImg.
         * Two tags with the same id and name under different parents are therefore unequal.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj)
                return true;
            if (obj == null || getClass() != obj.getClass())
                return false;
            TagBean tagBean = (TagBean) obj;
            if (tagId != tagBean.tagId)
                return false;
            if (name != null ? !name.equals(tagBean.name) : tagBean.name != null)
                return false;
            return mParentTagBean != null ? mParentTagBean.equals(tagBean.mParentTagBean) : tagBean.mParentTagBean == null;
        }

        public String getName() {
            return name;
        }

        @Nullable
        public TagBean getParentTag() {
            return mParentTagBean;
        }

        public String getShowImg() {
            return showImg;
        }

        public int getTagId() {
            return tagId;
        }

        /**
         * This combines the same fields as equals. For example, a null name, tagId 5 and no parent
         * give 0*31+5=5, then 5*31+0=155.
         */
        @Override
        public int hashCode() {
            int result = (name != null) ? name.hashCode() : 0;
            result = 31 * result + tagId;
            result = 31 * result + ((mParentTagBean != null) ? mParentTagBean.hashCode() : 0);
            return result;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setShowImg(String showImg) {
            this.showImg = showImg;
        }

        public void setTagId(int tagId) {
            this.tagId = tagId;
        }

        /**
         * The string form is just the name, which is what list and entity toString output shows.
         */
        @Override
        public String toString() {
            return getName();
        }
    }

    /**
     * A group node: tag is the parent tag, childTags are nested groups, and mChildren caches the
     * flattened child tags.
     */
    public static class VideoTagGroup implements Serializable {
        private TagBean tag;
        private List<VideoTagGroup> childTags;
        //下面的childTag是额外添加的
        public List<TagBean> mChildren = new ArrayList<>();

        /**
         * It appends without checking for duplicates, so adding the same tag twice lists it twice.
         */
        public void addChild(TagBean tagBean) {
            if (mChildren == null) {
                mChildren = getChildren();
            }
            if (mChildren == null) {
                mChildren = new ArrayList<>();
            }
            // Assigning the parent changes the child's equals and hashCode, so do it before the
            // tag is stored in a HashSet or used as a HashMap key.
            tagBean.mParentTagBean = getTag();
            mChildren.add(tagBean);
        }

        /**
         * Groups compare only by their own tag; children are ignored, and hashCode below follows
         * the same rule.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj)
                return true;
            if (obj == null || getClass() != obj.getClass())
                return false;
            VideoTagGroup that = (VideoTagGroup) obj;
            return (tag != null) ? tag.equals(that.tag) : that.tag == null;
        }

        /**
         * If the cache already has entries, it is returned as is. Otherwise each nested group's
         * tag is added after its parent is set to this group's tag. For example, group A with
         * child groups B and C returns [B, C], both with parent A. Later calls return the same
         * list, and a group with no childTags returns the empty cached list.
         */
        public List<TagBean> getChildren() {
            // A prior addChild makes the cache non-empty, so in that case childTags are never
            // merged in.
            if (!mChildren.isEmpty()) {
                return mChildren;
            }
            if (childTags != null && !childTags.isEmpty()) {
                for (VideoTagGroup item : childTags) {
                    TagBean itemTag = item.getTag();
                    // This mutates the tag objects that the nested groups still hold, so their
                    // parent changes there too.
                    itemTag.mParentTagBean = getTag();
                    mChildren.add(itemTag);
                }
                return mChildren;
            }
            return mChildren;
        }

        public TagBean getTag() {
            return tag;
        }

        @Override
        public int hashCode() {
            return (tag != null) ? tag.hashCode() : 0;
        }

        public void setTag(TagBean tag) {
            this.tag = tag;
        }

        @Override
        public String toString() {
            // A group with no tag prints as an empty string rather than null.
            return (getTag() != null) ? getTag().getName() : "";
        }
    }

}
