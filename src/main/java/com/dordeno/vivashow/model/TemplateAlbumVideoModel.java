/*
 * Parcelable record of one video made from a template. It holds the source template, local
 * thumbnail and video paths, size, duration, and a cloud export status in makeFlag. The
 * CLOUD_EXPORT_MAKE_FLAG constants define that status, and isVideoCanPlay and isVideoMakeFail
 * group them into playable and failed states. The Parcel constructor and writeToParcel must handle
 * the same fields in the same order with matching read and write types. The subtype checks compare
 * subType with subtcid values from TemplateListType.
 */
package com.dordeno.vivashow.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.lorlavia.mobile.tools.service.template.TemplateListType;

public class TemplateAlbumVideoModel implements Parcelable {

    /**
     * Values stored in makeFlag; 1 (exporting) and 3 (downloading) count as neither playable nor
     * failed.
     */
    public static final int CLOUD_EXPORT_MAKE_FLAG_SUCCESS = 0;
    public static final int CLOUD_EXPORT_MAKE_FLAG_EXPORTING = 1;
    public static final int CLOUD_EXPORT_MAKE_FLAG_FAIL = 2;
    public static final int CLOUD_EXPORT_MAKE_FLAG_DOWNLOADING = 3;
    public static final int CLOUD_EXPORT_MAKE_FLAG_DOWNLOAD_FAIL = 4;
    public static final int CLOUD_EXPORT_MAKE_FLAG_SUCCESS_CLICK = 5;

    /**
     * Playable only for flags 0 and 5; for example, flag 3 returns false.
     */
    public static boolean isVideoCanPlay(int mFlag) {
        return mFlag == CLOUD_EXPORT_MAKE_FLAG_SUCCESS || mFlag == CLOUD_EXPORT_MAKE_FLAG_SUCCESS_CLICK;

    }

    /**
     * Only flags 2 and 4 count as failures; 0, 1, 3, 5 and any other int return false.
     */
    public static boolean isVideoMakeFail(int mFlag) {
        return mFlag == CLOUD_EXPORT_MAKE_FLAG_FAIL || mFlag == CLOUD_EXPORT_MAKE_FLAG_DOWNLOAD_FAIL;

    }

    private String projectUrl;
    /**
     * Holds a subtcid as a string; the is... checks compare it with the decimal form of
     * TemplateListType constants, and a null value matches none of them.
     */
    private String subType;

    private String tcid;
    //做的视频地址封面,本地地址
    private String thumbPath;
    private String videoPath;
    //无水印视频地址
    private String videoNoWaterMarkPath;
    private String videoType;
    private String businessId;
    //Albumid,模版信息
    private String templateId;
    private String categoryId;
    private long id;
    //专辑类型
    private int type;
    private long templateLongId;
    //模板名称
    private String templateTitle;
    //模板封面图片
    private String templateIcon;
    private String timeTitle;
    //做的视频的宽度
    private int width;
    private int height;
    private long makeTime;
    //生成视频的时长
    private long duration;
    //作品谱出来的状态,默认成功
    private int makeFlag = 0;
    private String fileId;
    private String musicId;
    private String taskId;
    private String failMsg;
    private int failType;


    /**
     * Leaves makeFlag at 0, the success value, and every other field at its Java default.
     */
    public TemplateAlbumVideoModel() {
    }

    /**
     * Reads fields in exactly the order and types writeToParcel writes them. Adding, removing or
     * reordering a field on one side only shifts every later read and yields a garbled object.
     */
    public TemplateAlbumVideoModel(Parcel in) {
        id = in.readLong();
        type = in.readInt();
        templateLongId = in.readLong();
        templateId = in.readString();
        templateTitle = in.readString();
        templateIcon = in.readString();
        projectUrl = in.readString();
        subType = in.readString();
        tcid = in.readString();
        thumbPath = in.readString();
        videoPath = in.readString();
        videoNoWaterMarkPath = in.readString();
        videoType = in.readString();
        timeTitle = in.readString();
        width = in.readInt();
        height = in.readInt();
        makeTime = in.readLong();
        musicId = in.readString();
        duration = in.readLong();
        categoryId = in.readString();
        makeFlag = in.readInt();
        fileId = in.readString();
        taskId = in.readString();
        businessId = in.readString();
        failMsg = in.readString();
        failType = in.readInt();
    }

    /**
     * Required by the Parcelable contract; rebuilds each instance through the Parcel constructor
     * above.
     */
    public static final Creator<TemplateAlbumVideoModel> CREATOR = new Creator<TemplateAlbumVideoModel>() {
        @Override
        public TemplateAlbumVideoModel createFromParcel(Parcel in) {
            return new TemplateAlbumVideoModel(in);
        }

        @Override
        public TemplateAlbumVideoModel[] newArray(int size) {
            return new TemplateAlbumVideoModel[size];
        }
    };

    public String getBusinessId() {
        return businessId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public long getDuration() {
        return duration;
    }

    public String getFailMsg() {
        return failMsg;
    }

    public int getFailType() {
        return failType;
    }

    public String getFileId() {
        return fileId;
    }

    public int getHeight() {
        return height;
    }

    public long getId() {
        return id;
    }

    public int getMakeFlag() {
        return makeFlag;
    }

    public long getMakeTime() {
        return makeTime;
    }

    public String getMusicId() {
        return musicId;
    }

    public String getProjectUrl() {
        return projectUrl;
    }

    public String getSubType() {
        return subType;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getTcid() {
        return tcid;
    }

    public String getTemplateIcon() {
        return templateIcon;
    }

    public String getTemplateId() {
        return templateId;
    }

    public long getTemplateLongId() {
        return templateLongId;
    }

    public String getTemplateTitle() {
        return templateTitle;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public String getTimeTitle() {
        return timeTitle;
    }

    public int getType() {
        return type;
    }

    public String getVideoNoWaterMarkPath() {
        return videoNoWaterMarkPath;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public String getVideoType() {
        return videoType;
    }

    public int getWidth() {
        return width;
    }

    /**
     * True only when subType equals the decimal string of CloudTemplate.subtcid; a null subType
     * gives false.
     */
    public boolean isCloud() {
        return TextUtils.equals(subType, String.valueOf(TemplateListType.CloudTemplate.subtcid));
    }

    /**
     * Matches either of two subtcid values, CloudPicTheme or CloudPicGifTheme.
     */
    public boolean isCloudPictureOrGif() {
        return TextUtils.equals(subType, String.valueOf(TemplateListType.CloudPicTheme.subtcid)) || TextUtils.equals(subType, String.valueOf(TemplateListType.CloudPicGifTheme.subtcid));
    }


    /**
     * Compares against CloudTextTemplate.subtcid in the same string form as isCloud.
     */
    public boolean isCloudText() {
        return TextUtils.equals(subType, String.valueOf(TemplateListType.CloudTextTemplate.subtcid));
    }

    /**
     * Compares against LyricTheme.subtcid in the same string form as isCloud.
     */
    public boolean isLyric() {
        return TextUtils.equals(subType, String.valueOf(TemplateListType.LyricTheme.subtcid));
    }

    /**
     * Compares against mAst.subtcid in the same string form as isCloud.
     */
    public boolean isMast() {
        return TextUtils.equals(subType, String.valueOf(TemplateListType.mAst.subtcid));
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setFailMsg(String failMsg) {
        this.failMsg = failMsg;
    }

    public void setFailType(int failType) {
        this.failType = failType;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * Accepts any int, but only the CLOUD_EXPORT_MAKE_FLAG values are recognised by isVideoCanPlay
     * and isVideoMakeFail.
     */
    public void setMakeFlag(int makeFlag) {
        this.makeFlag = makeFlag;
    }

    public void setMakeTime(long makeTime) {
        this.makeTime = makeTime;
    }

    public void setMusicId(String musicId) {
        this.musicId = musicId;
    }

    public void setProjectUrl(String projectUrl) {
        this.projectUrl = projectUrl;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setTcid(String tcid) {
        this.tcid = tcid;
    }

    public void setTemplateIcon(String templateIcon) {
        this.templateIcon = templateIcon;
    }


    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public void setTemplateLongId(long templateLongId) {
        this.templateLongId = templateLongId;
    }

    public void setTemplateTitle(String templateTitle) {
        this.templateTitle = templateTitle;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public void setTimeTitle(String timeTitle) {
        this.timeTitle = timeTitle;
    }


    public void setType(int type) {
        this.type = type;
    }

    public void setVideoNoWaterMarkPath(String videoNoWaterMarkPath) {
        this.videoNoWaterMarkPath = videoNoWaterMarkPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(id);
        parcel.writeInt(type);
        parcel.writeLong(templateLongId);
        parcel.writeString(templateId);
        parcel.writeString(templateTitle);
        parcel.writeString(templateIcon);
        parcel.writeString(projectUrl);
        parcel.writeString(subType);
        parcel.writeString(tcid);
        parcel.writeString(thumbPath);
        parcel.writeString(videoPath);
        parcel.writeString(videoNoWaterMarkPath);
        parcel.writeString(videoType);
        parcel.writeString(timeTitle);
        parcel.writeInt(width);
        parcel.writeInt(height);
        parcel.writeLong(makeTime);
        parcel.writeString(musicId);
        parcel.writeLong(duration);
        parcel.writeString(categoryId);
        parcel.writeInt(makeFlag);
        parcel.writeString(fileId);
        parcel.writeString(taskId);
        parcel.writeString(businessId);
        parcel.writeString(failMsg);
        parcel.writeInt(failType);
    }
}
