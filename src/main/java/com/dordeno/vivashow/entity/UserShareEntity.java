/*
 * Plain serializable holder for user sharing data: nickname, avatar, share text and format,
 * description, invitation link, user id and a video id. Each field starts null and changes only
 * through its setter. The getters hand back exactly what was set, with no defaults or checks.
 */
package com.dordeno.vivashow.entity;

import java.io.Serializable;

public class UserShareEntity implements Serializable {

    /**
     * Field comments, in order: share format, nickname, user avatar, share description, invitation
     * link.
     */
    private String shareContent; //分享格式
    private String nickName;//昵称
    private String userAvatar;//用户头像
    private String shareContentkey;
    private String appDescription;//分享描述
    private String shareText;
    private String userID;
    private String shareInvitation;//邀请链接

    private String vidId;

    public String getAppDescription() {
        return appDescription;
    }

    public String getNickName() {
        return nickName;
    }

    public String getShareContent() {
        return shareContent;
    }

    public String getShareContentkey() {
        return shareContentkey;
    }

    public String getShareInvitation() {
        return shareInvitation;
    }

    public String getShareText() {
        return shareText;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public String getUserID() {
        return userID;
    }

    public String getVidId() {
        return vidId;
    }

    public void setAppDescription(String appDescription) {
        this.appDescription = appDescription;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public void setShareContentkey(String shareContentkey) {
        this.shareContentkey = shareContentkey;
    }

    public void setShareInvitation(String shareInvitation) {
        this.shareInvitation = shareInvitation;
    }

    public void setShareText(String shareText) {
        this.shareText = shareText;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setVidId(String vidId) {
        this.vidId = vidId;
    }

    /**
     * Builds one line in declaration order from the share fields through shareInvitation. Each
     * string is wrapped in single quotes, so an unset field prints as 'null'. For example, with
     * only nickName set to "Ann", the output contains nickName='Ann' and shareContent='null'.
     */
    @Override
    public String toString() {
        return "UserShareEntity{" +
                "shareContent='" + shareContent + '\'' +
                ", nickName='" + nickName + '\'' +
                ", userAvatar='" + userAvatar + '\'' +
                ", shareContentkey='" + shareContentkey + '\'' +
                ", appDescription='" + appDescription + '\'' +
                ", shareText='" + shareText + '\'' +
                ", userID='" + userID + '\'' +
                ", shareInvitation='" + shareInvitation + '\'' +
                '}';
    }
}
