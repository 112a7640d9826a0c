/*
 * Reports the course of a video export through a single progress integer that also encodes the
 * outcome: -1 is an error, -2 is cancelled, and anything above 100 is finished. Finished events
 * carry a VideoExportInfo with the export's metadata. They are built either by the ofInfo and
 * ofInfoFlagged factories or by the Builder through the Builder constructor. VideoExportInfo
 * stores the video type as a string and translates to and from integer codes 0 to 5. The flag
 * field records which path produced a finished event: 0 from ofInfo, 1 from ofInfoFlagged, or any
 * value from the Builder.
 */
package com.dordeno.vivashow.eventbus;

import java.util.ArrayList;
import java.util.List;

/**
 * 导出视频
 */
public class ExportVideoEvent {

    /**
     * Only ofError sets this; every other factory leaves it null.
     */
    public String errorMessage;
    /**
     * Values 0 to 100 make isFinished, isError and isCancelled all false. Values like -1, -2 or
     * 101 select the other states, so a plain progress of 100 is still unfinished.
     */
    public int progress;
    /**
     * Null for events from ofProgress and ofError. ofCancelled fills only exportUrl, and the
     * finished factories fill the metadata.
     */
    public VideoExportInfo info;
    public int flag = 0;

    public String getErrorMessage() {
        return errorMessage;
    }

    public int getFlag() {
        return flag;
    }

    public VideoExportInfo getInfo() {
        return info;
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Strictly greater than 100, so progress 100 reads as still running while the 101 set by the
     * finished factories reads as done.
     */
    public boolean isFinished() {
        return progress > 100;
    }

    public boolean isError() {
        return progress == -1;
    }

    public boolean isCancelled() {
        return progress == -2;
    }

    /**
     * The null check is needed because ofProgress and ofError leave info null; those events report
     * false rather than throwing.
     */
    public boolean isNeedDoubleExport() {
        if (info != null) {
            return info.needDoubleExport;
        }
        return false;
    }

    /**
     * The value is not range-checked, so it also picks the state: ofProgress(-1) makes isError
     * true, and ofProgress(150) makes isFinished true.
     */
    public static ExportVideoEvent ofProgress(int progress) {
        ExportVideoEvent event = new ExportVideoEvent();
        event.progress = progress;
        return event;
    }

    public static ExportVideoEvent ofError(String msg) {
        ExportVideoEvent event = new ExportVideoEvent();
        event.errorMessage = msg;
        event.progress = -1;
        return event;
    }

    /**
     * The key is kept as the info's exportUrl so listeners can tell which export was cancelled.
     * Every other info field stays at its default.
     */
    public static ExportVideoEvent ofCancelled(String key) {
        ExportVideoEvent event = new ExportVideoEvent();
        event.info = new VideoExportInfo();
        event.info.setExportUrl(key);
        event.progress = -2;
        return event;
    }

    /**
     * The int videoType goes through setVideoTypeCode, so it is stored as its string name. For
     * example, 3 becomes "shotting" and any code outside 0 to 5 becomes "unknow". Progress 101
     * marks the event finished.
     */
    public static ExportVideoEvent ofInfo(String exportUrl, String projectUrl, String coverUrl, String title, String videoDesc, String hashTag, long duration, int width, int height, int videoType, boolean needDoubleExport, String tagId) {
        ExportVideoEvent event = new ExportVideoEvent();
        event.info = new VideoExportInfo();
        event.info.setExportUrl(exportUrl);
        event.info.setProjectUrl(projectUrl);
        event.info.setCoverUrl(coverUrl);
        event.info.setTitle(title);
        event.info.setVideoDesc(videoDesc);
        event.info.setDuration(duration);
        event.info.setWidth(width);
        event.info.setHeight(height);
        event.info.setVideoTypeCode(videoType);
        event.info.setNeedDoubleExport(needDoubleExport);
        event.info.setTagId(tagId);
        event.info.setHashTag(hashTag);
        event.progress = 101;
        event.flag = 0;
        return event;
    }

    /**
     * projectUrl comes first and exportUrl second, the reverse of ofInfo. videoType is stored as
     * given, and hashTag and needDoubleExport are left at their defaults.
     */
    public static ExportVideoEvent ofInfoFlagged(String projectUrl, String exportUrl, String coverUrl, String title, String videoDesc, long duration, int width, int height, String videoType, String tagId) {
        ExportVideoEvent event = new ExportVideoEvent();
        event.info = new VideoExportInfo();
        event.info.setExportUrl(exportUrl);
        event.info.setCoverUrl(coverUrl);
        event.info.setTitle(title);
        event.info.setVideoDesc(videoDesc);
        event.info.setDuration(duration);
        event.info.setWidth(width);
        event.info.setHeight(height);
        event.info.setTagId(tagId);
        event.info.setProjectUrl(projectUrl);
        event.info.setVideoType(videoType);
        // This uses the same finished marker as ofInfo; the flag value of 1 is what tells the two
        // factories' events apart.
        event.progress = 101;
        event.flag = 1;
        return event;
    }

    @Override
    public String toString() {
        // The info is appended through its own toString, and prints as "null" for progress and
        // error events.
        return "ExportVideoEvent{" +
                "progress=" + progress +
                ", errorMessage='" + errorMessage + '\'' +
                ", info=" + info +
                ", flag=" + flag +
                '}';
    }

    /**
     * Metadata for one exported video. The type is held only as a string, and getVideoTypeCode and
     * setVideoTypeCode convert through the two switch tables below.
     */
    public static class VideoExportInfo {

        public String projectUrl;
        public String exportUrl;
        public String coverUrl;
        public String title;
        public String videoDesc;
        public long duration;
        /**
         * The three lists start empty, not null. setIntValues, setStringValues and setLongValues
         * replace them by reference, and the Builder constructor does the same with the Builder's
         * own lists.
         */
        public List<Integer> intValues = new ArrayList<Integer>();
        public List<String> stringValues = new ArrayList<String>();
        public List<Long> longValues = new ArrayList<Long>();
        public int width;
        public int height;
        public String videoType;
        public boolean needDoubleExport = false;
        public String tagId;
        public String hashTag;
        public boolean useTheme;
        /**
         * Neither the factories nor the Builder in this file assign privateState, so it stays 0
         * unless setPrivateState is called.
         */
        public int privateState;

        public List<Integer> getIntValues() {
            return intValues;
        }

        public void setIntValues(List<Integer> intValues) {
            this.intValues = intValues;
        }

        public List<String> getStringValues() {
            return stringValues;
        }

        public void setStringValues(List<String> stringValues) {
            this.stringValues = stringValues;
        }

        public List<Long> getLongValues() {
            return longValues;
        }

        public void setLongValues(List<Long> longValues) {
            this.longValues = longValues;
        }

        public long getDuration() {
            return duration;
        }

        public void setDuration(long duration) {
            this.duration = duration;
        }

        public String getExportUrl() {
            return exportUrl;
        }

        public void setExportUrl(String exportUrl) {
            this.exportUrl = exportUrl;
        }

        public String getHashTag() {
            return hashTag;
        }

        public void setHashTag(String hashTag) {
            this.hashTag = hashTag;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public int getPrivateState() {
            return privateState;
        }

        public void setPrivateState(int privateState) {
            this.privateState = privateState;
        }

        public String getProjectUrl() {
            return projectUrl;
        }

        public void setProjectUrl(String projectUrl) {
            this.projectUrl = projectUrl;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public void setCoverUrl(String coverUrl) {
            this.coverUrl = coverUrl;
        }

        public String getTagId() {
            return tagId;
        }

        public void setTagId(String tagId) {
            this.tagId = tagId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getVideoDesc() {
            return videoDesc;
        }

        public void setVideoDesc(String videoDesc) {
            this.videoDesc = videoDesc;
        }

        public String getVideoType() {
            return videoType;
        }

        /**
         * videoType must be non-null, because a Java switch on a null String throws
         * NullPointerException. Matching is exact and case-sensitive: "lyric" gives 2, while
         * "unknow", "Lyric" and any unlisted text give 0.
         */
        public int getVideoTypeCode() {
            switch (videoType) {
                case "clip":
                    return 1;
                case "lyric":
                    return 2;
                case "shotting":
                    return 3;
                case "whatsapp":
                    return 4;
                case "h5temp":
                    return 5;
                case "unknow":
                default:
                    return 0;
            }
        }

        public void setVideoType(String videoType) {
            this.videoType = videoType;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public boolean isNeedDoubleExport() {
            return needDoubleExport;
        }

        public void setNeedDoubleExport(boolean needDoubleExport) {
            this.needDoubleExport = needDoubleExport;
        }

        public boolean isUseTheme() {
            return useTheme;
        }

        public void setUseTheme(boolean useTheme) {
            this.useTheme = useTheme;
        }

        /**
         * Inverse of getVideoTypeCode for codes 0 to 5, and it does not read instance state. Any
         * other code maps to "unknow", so a round trip of 7 comes back as 0.
         */
        public String videoTypeFromCode(int code) {
            switch (code) {
                case 1:
                    return "clip";
                case 2:
                    return "lyric";
                case 3:
                    return "shotting";
                case 4:
                    return "whatsapp";
                case 5:
                    return "h5temp";
                case 0:
                default:
                    return "unknow";
            }
        }

        /**
         * Only the string is kept, so a code read back later equals the one given only for 0 to 5;
         * every out-of-range code becomes "unknow".
         */
        public void setVideoTypeCode(int code) {
            this.videoType = videoTypeFromCode(code);
        }

        @Override
        public String toString() {
            // coverUrl is printed under the label strCoverURL, and the three value lists are not
            // included.
            return "VideoExportInfo{" +
                    "projectUrl='" + projectUrl + '\'' +
                    ", exportUrl='" + exportUrl + '\'' +
                    ", strCoverURL='" + coverUrl + '\'' +
                    ", title='" + title + '\'' +
                    ", videoDesc='" + videoDesc + '\'' +
                    ", duration=" + duration +
                    ", width=" + width +
                    ", height=" + height +
                    ", videoType='" + videoType + '\'' +
                    ", needDoubleExport=" + needDoubleExport +
                    ", tagId='" + tagId + '\'' +
                    ", hashTag='" + hashTag + '\'' +
                    ",isUseTheme=" + useTheme + '\'' +
                    " privateState=" + privateState + '\'' +
                    '}';
        }
    }

    public ExportVideoEvent() {
    }

    /**
     * Collects values in any order and passes them to the event's Builder constructor in build().
     * exportType stays -1 unless set, which leaves the type to the videoType string.
     */
    public static final class Builder {
        public String projectUrl;
        public String exportUrl;
        public String coverUrl;
        public String title;
        public String videoDesc;
        public List<Integer> intValues;
        public List<String> stringValues;
        public List<Long> longValues;
        public long duration;
        public int width;
        public int height;
        public String videoType;
        /**
         * -1 means no type code. Any other value, valid or not, overrides videoType when the event
         * is built.
         */
        public int exportType = -1;
        public boolean needDoubleExport = false;
        public String tagId;
        public String hashTag;
        public boolean useTheme;
        public int progress;
        public int flag;

        public Builder() {
            // These lists start empty. The built info receives these same list objects, not
            // copies, so adding to them after build() changes the event's lists too.
            intValues = new ArrayList<>();
            stringValues = new ArrayList<>();
            longValues = new ArrayList<>();
        }

        /**
         * Each call makes a new event and a new info, but events built from one Builder share its
         * three lists.
         */
        public ExportVideoEvent build() {
            return new ExportVideoEvent(this);
        }

        public Builder setDuration(long duration) {
            this.duration = duration;
            return this;
        }

        /**
         * Converted by videoTypeFromCode when the event is built. For example, setExportType(2)
         * yields "lyric" no matter what setVideoType was given.
         */
        public Builder setExportType(int type) {
            this.exportType = type;
            return this;
        }

        public Builder setExportUrl(String exportUrl) {
            this.exportUrl = exportUrl;
            return this;
        }

        public Builder setFlag(int flag) {
            this.flag = flag;
            return this;
        }

        public Builder setHashTag(String hashTag) {
            this.hashTag = hashTag;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setNeedDoubleExport(boolean needDoubleExport) {
            this.needDoubleExport = needDoubleExport;
            return this;
        }

        /**
         * No default is applied: without this call progress stays 0, and the built event is
         * neither finished, errored nor cancelled.
         */
        public Builder setProgress(int progress) {
            this.progress = progress;
            return this;
        }

        public Builder setProjectUrl(String projectUrl) {
            this.projectUrl = projectUrl;
            return this;
        }

        public Builder setCoverUrl(String coverUrl) {
            this.coverUrl = coverUrl;
            return this;
        }

        public Builder setTagId(String tagId) {
            this.tagId = tagId;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setUseTheme(boolean useTheme) {
            this.useTheme = useTheme;
            return this;
        }

        public Builder setVideoDesc(String videoDesc) {
            this.videoDesc = videoDesc;
            return this;
        }

        public Builder setVideoType(String videoType) {
            this.videoType = videoType;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setStringValues(List<String> stringValues) {
            this.stringValues = stringValues;
            return this;
        }

        public Builder setIntValues(List<Integer> intValues) {
            this.intValues = intValues;
            return this;
        }

        public Builder setLongValues(List<Long> longValues) {
            this.longValues = longValues;
            return this;
        }
    }


    /**
     * Always creates a fresh info and copies each Builder value into it. Progress and flag go on
     * the event itself.
     */
    public ExportVideoEvent(Builder builder) {
        info = new VideoExportInfo();
        info.setExportUrl(builder.exportUrl);
        info.setProjectUrl(builder.projectUrl);
        info.setCoverUrl(builder.coverUrl);
        info.setTitle(builder.title);
        info.setVideoDesc(builder.videoDesc);
        info.setDuration(builder.duration);
        info.setWidth(builder.width);
        info.setHeight(builder.height);
        // -1: no type code given, use the videoType string as is
        if (builder.exportType == -1) {
            info.setVideoType(builder.videoType);
        } else {
            // Any code other than -1 wins over the string. For example, 4 becomes "whatsapp" and
            // 42 becomes "unknow".
            info.setVideoTypeCode(builder.exportType);
        }
        info.setNeedDoubleExport(builder.needDoubleExport);
        info.setTagId(builder.tagId);
        info.setHashTag(builder.hashTag);
        info.setUseTheme(builder.useTheme);
        info.setIntValues(builder.intValues);
        info.setStringValues(builder.stringValues);
        info.setLongValues(builder.longValues);

        // Taken as given, so the caller must set it above 100 for isFinished to report true.
        this.progress = builder.progress;
        this.flag = builder.flag;
    }
}
