/*
 * Carries a finished template video to the upload step: local video, first-frame thumbnail and
 * picture-video paths, duration, size, type, hashtag and privacy, plus music, template, sticker,
 * filter, title, category, watermark, trace and entry values kept for statistics. Instances are
 * made with the no-argument constructor and filled through setters or public fields, then can
 * cross component boundaries as a Parcelable. writeToParcel and the Parcel constructor handle all
 * twenty-nine fields in one identical order, and CREATOR rebuilds instances through that
 * constructor.
 */
package com.lorlavia.mobile.tools.service.upload;

import android.os.Parcel;
import android.os.Parcelable;

public class UploadTemplateParams  implements Parcelable {

    // 视频信息

    public String videoPath;        //合成视频的本地地址

    public String thumbPath; //合成视频生成的第一帧图片

    //图集合成的视频地址
    public String picturePath;

    //上传视频的时长
    public long mVideoDuration;

    //上傳視頻的寬度
    public int mVideoWidth;

    //上傳視頻的高度
    public int mVideoHeight;

    //视频的类型名称
    public String mVideoType;

    //视频标签
    public String mHashTag;

    /**
     * FLAG_NEED_WATER_MARK is 0 and FLAG_NOT_NEED_WATER_MARK is 1; as static constants they are
     * not written to the Parcel, and privateState starts at 0 through the first one.
     */
    public static final int FLAG_NEED_WATER_MARK = 0;//加上水印
    public static final int FLAG_NOT_NEED_WATER_MARK = 1;//不加水印
    //视频上传时的私密性
    public int privateState = FLAG_NEED_WATER_MARK;


    // 附加的数据统计埋点使用

    private String musicId;       //音乐id
    /**
     * From here the statistics fields are private, so outside code reaches them only through the
     * accessors below; strings stay null until set.
     */
    private String musicName;     //音乐名称
    private String templateId;    //模板id
    private String templateName;  //模板名称
    private String stickerId;     //sticker id
    private String stickerName;   //sticker名称
    private String filterId;      //filter id
    private String filterName;    //filter 名称
    private String titleId;       //title　id
    private String titleName;     //title 名称
    private String templateType;  //模板类型

    private String categoryId;        //模板所属分类id
    private String categoryName;      //模板所属分类名称
    /**
     * isNeedWaterMark is an int kept apart from privateState, with its own accessor and Parcel
     * slot; setting one does not change the other.
     */
    private int isNeedWaterMark;      //是否需要水印
    private String textEdited;        //是否有文字编辑
    private String traceId;           //埋点需要上报的traceid

    private int fromPos;      //入口
    private String from;

    private String cloudPath;         //云端地址（模板）

    /**
     * uploadDuration is a long, unlike the int fromPos, so the Parcel code uses writeLong and
     * readLong for it.
     */
    private long uploadDuration;      //上传 用时

    /**
     * Android's Parcel machinery looks up this static CREATOR; createFromParcel delegates to the
     * Parcel constructor and newArray returns an array of the requested size with null entries.
     */
    public static final Creator<UploadTemplateParams> CREATOR = new Creator<UploadTemplateParams>() {
        @Override
        public UploadTemplateParams createFromParcel(Parcel source) {
            return new UploadTemplateParams(source);
        }

        @Override
        public UploadTemplateParams[] newArray(int size) {
            return new UploadTemplateParams[size];
        }
    };

    /**
     * Accessors are plain field reads and writes with no checks; null, empty or negative values
     * are stored as given.
     */
    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getCloudPath() {
        return cloudPath;
    }

    public String getFilterId() {
        return filterId;
    }

    public String getFilterName() {
        return filterName;
    }

    public String getFrom() {
        return from;
    }

    public int getFromPos() {
        return fromPos;
    }

    public int getIsNeedWaterMark() {
        return isNeedWaterMark;
    }

    public String getMusicId() {
        return musicId;
    }

    public String getMusicName() {
        return musicName;
    }

    /**
     * picturePath, thumbPath, videoPath, privateState and the m-prefixed fields are also public,
     * so they can change directly without passing through these accessors.
     */
    public String getPicturePath() {
        return picturePath;
    }

    public int getPrivateState() {
        return privateState;
    }

    public String getStickerId() {
        return stickerId;
    }

    public String getStickerName() {
        return stickerName;
    }

    public String getTemplateId() {
        return templateId;
    }

    public String getTemplateName() {
        return templateName;
    }

    public String getTemplateType() {
        return templateType;
    }

    public String getTextEdited() {
        return textEdited;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public String getTitleId() {
        return titleId;
    }

    public String getTitleName() {
        return titleName;
    }

    public String getTraceId() {
        return traceId;
    }

    public long getUploadDuration() {
        return uploadDuration;
    }

    public String getVideoPath() {
        return videoPath;
    }

    /**
     * Accessors for m-prefixed fields keep the m in their names, as in getmHashTag and
     * setmVideoWidth.
     */
    public String getmHashTag() {
        return mHashTag;
    }

    public long getmVideoDuration() {
        return mVideoDuration;
    }

    public int getmVideoHeight() {
        return mVideoHeight;
    }

    public String getmVideoType() {
        return mVideoType;
    }

    public int getmVideoWidth() {
        return mVideoWidth;
    }

    /**
     * Each setter stores its argument unchanged, and a later call overwrites the earlier value.
     */
    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setCloudPath(String cloudPath) {
        this.cloudPath = cloudPath;
    }

    public void setFilterId(String filterId) {
        this.filterId = filterId;
    }

    public void setFilterName(String filterName) {
        this.filterName = filterName;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setFromPos(int fromPos) {
        this.fromPos = fromPos;
    }

    public void setIsNeedWaterMark(int isNeedWaterMark) {
        this.isNeedWaterMark = isNeedWaterMark;
    }

    public void setMusicId(String musicId) {
        this.musicId = musicId;
    }

    public void setMusicName(String musicName) {
        this.musicName = musicName;
    }

    public void setPicturePath(String picturePath) {
        this.picturePath = picturePath;
    }

    public void setPrivateState(int privateState) {
        this.privateState = privateState;
    }

    public void setStickerId(String stickerId) {
        this.stickerId = stickerId;
    }

    public void setStickerName(String stickerName) {
        this.stickerName = stickerName;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    public void setTemplateType(String templateType) {
        this.templateType = templateType;
    }

    public void setTextEdited(String textEdited) {
        this.textEdited = textEdited;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public void setTitleId(String titleId) {
        this.titleId = titleId;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public void setUploadDuration(long uploadDuration) {
        this.uploadDuration = uploadDuration;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public void setmHashTag(String mHashTag) {
        this.mHashTag = mHashTag;
    }

    public void setmVideoDuration(long mVideoDuration) {
        this.mVideoDuration = mVideoDuration;
    }

    public void setmVideoHeight(int mVideoHeight) {
        this.mVideoHeight = mVideoHeight;
    }

    public void setmVideoType(String mVideoType) {
        this.mVideoType = mVideoType;
    }

    public void setmVideoWidth(int mVideoWidth) {
        this.mVideoWidth = mVideoWidth;
    }

    /**
     * Returns 0 because no field holds a file descriptor, which is what this value flags.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Values are written by position with no tags; the Parcel constructor must read the same
        // types in the same order. For example, moving the mVideoWidth write ahead of
        // mVideoDuration without the same move there would misread the duration and shift every
        // later field.
        dest.writeString(this.videoPath);
        dest.writeString(this.thumbPath);
        dest.writeString(this.picturePath);
        dest.writeLong(this.mVideoDuration);
        dest.writeInt(this.mVideoWidth);
        dest.writeInt(this.mVideoHeight);
        dest.writeString(this.mVideoType);
        dest.writeString(this.mHashTag);
        // privateState is written as its current int, so the default 0 survives the round trip
        // unless it was changed.
        dest.writeInt(this.privateState);
        dest.writeString(this.musicId);
        dest.writeString(this.musicName);
        dest.writeString(this.templateId);
        dest.writeString(this.templateName);
        dest.writeString(this.stickerId);
        dest.writeString(this.stickerName);
        dest.writeString(this.filterId);
        dest.writeString(this.filterName);
        dest.writeString(this.titleId);
        dest.writeString(this.titleName);
        dest.writeString(this.templateType);
        dest.writeString(this.categoryId);
        dest.writeString(this.categoryName);
        // isNeedWaterMark sits between two strings, so its readInt must stay between the
        // categoryName and textEdited reads.
        dest.writeInt(this.isNeedWaterMark);
        dest.writeString(this.textEdited);
        dest.writeString(this.traceId);
        dest.writeInt(this.fromPos);
        // Null strings are allowed: writeString records a null marker and readString returns null
        // for it, so unset statistics fields come back as null rather than empty.
        dest.writeString(this.from);
        dest.writeString(this.cloudPath);
        dest.writeLong(this.uploadDuration);
    }

    /**
     * Builds an empty instance for filling through setters; privateState starts as
     * FLAG_NEED_WATER_MARK and every other field keeps its Java default.
     */
    public UploadTemplateParams() {
    }

    /**
     * Rebuilds an instance by reading the twenty-nine values in exactly the order writeToParcel
     * wrote them; CREATOR creates instances only through this constructor.
     */
    public UploadTemplateParams(Parcel in) {
        this.videoPath = in.readString();
        this.thumbPath = in.readString();
        this.picturePath = in.readString();
        this.mVideoDuration = in.readLong();
        this.mVideoWidth = in.readInt();
        this.mVideoHeight = in.readInt();
        this.mVideoType = in.readString();
        this.mHashTag = in.readString();
        // The parceled value replaces the field initializer's default.
        this.privateState = in.readInt();
        this.musicId = in.readString();
        this.musicName = in.readString();
        this.templateId = in.readString();
        this.templateName = in.readString();
        this.stickerId = in.readString();
        this.stickerName = in.readString();
        this.filterId = in.readString();
        this.filterName = in.readString();
        this.titleId = in.readString();
        this.titleName = in.readString();
        this.templateType = in.readString();
        this.categoryId = in.readString();
        this.categoryName = in.readString();
        this.isNeedWaterMark = in.readInt();
        this.textEdited = in.readString();
        this.traceId = in.readString();
        this.fromPos = in.readInt();
        this.from = in.readString();
        this.cloudPath = in.readString();
        // uploadDuration is read last; anything appended after it in writeToParcel must be read
        // here after it too.
        this.uploadDuration = in.readLong();
    }
}
