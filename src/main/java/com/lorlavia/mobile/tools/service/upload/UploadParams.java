/*
 * Mutable holder for a video publish request: local video, thumbnail and audio paths, privacy,
 * music and template data, title, description, hashtag, size, durations, extra platform parameters
 * and mentioned users. It implements neither Parcelable nor Serializable, and every field is
 * public with no validation.
 */
package com.lorlavia.mobile.tools.service.upload;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UploadParams {

    public String thumbPath;      // 上传缩略图
    public String videoPath;      // 发布的本地视频文件路径
    public int privateState;      //发布或者回复私密性
    public String functions;      //功能限制
    public String templates;      //模版id
    public String music;          //音乐来源
    public String audioName;      //音乐名称
    /**
     * mAudioId and both durations are longs while mAudioType is an int; all stay 0 until set.
     */
    public long mAudioId;         //音乐id
    public String mHashTag;       //hash话题
    public long mVideoDuration;   //视频总时长
    public long mAudioDuration;   //音频时长
    public int mAudioType;        //音乐类型

    public String mVideoTitle;              // video_value_title
    public String mVideoDesc;               // video_value_desc

    public String mVideoType;      // 发布类型

    //width and height
    public int mVideoWidth;//视频宽度
    public int mVideoHeight;//视频高度

    //上传video使用的音频的路径
    public String audioPath;

    // 平台回调参数
    public Map<String, String> mPublishExtras;

    //是否使用用户自定义封面
    public boolean userCustomCover;

    //@的用户列表
    public List<ATUser> atUser = new ArrayList<>();

    //at的用户体
    public static class ATUser{

        /**
         * ATUser holds one mentioned user's id, nickname and video id; atUser starts as an empty
         * list, so entries can be added without a null check.
         */
        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public long getVideoId() {
            return videoId;
        }

        public void setVideoId(long videoId) {
            this.videoId = videoId;
        }

        private int userId;
        private String nickname;
        private long videoId;
    }
}
