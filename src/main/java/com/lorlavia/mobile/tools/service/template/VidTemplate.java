/*
 * Carries one template's server fields, local file state and download state, and derives its kind
 * and extra settings from them. The kind checks compare subtype with the subtcid of a
 * TemplateListType. The extension getters parse templateExtend again on each call and fall back to
 * defaults when it is empty or not valid JSON. The object travels between components as a
 * Parcelable: writeToParcel writes strings, ints, longs, booleans and the two enum ordinals in a
 * fixed order, and the Parcel constructor reads them back in that same order.
 */
package com.lorlavia.mobile.tools.service.template;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One template (theme, filter, sticker, subtitle...) as the template service hands it around:
 * the server or database row, its local file and its download state. The kind comes from subtype,
 * the subtcid of a {@link TemplateListType}. templateExtend is the server's JSON extension
 * (h264/h265 urls, engineFunction, and the flags read below).
 */
public class VidTemplate implements Parcelable, Comparable<VidTemplate> {

    /**
     * Only Downloaded is tested directly: isCached accepts it, while Ing leaves both isCached and
     * isNeedDownload false.
     */
    public enum DownloadState {None, Ing, Downloaded}

    /**
     * Inner: bundled with the app; Net: from the server; Son: child of a package; Fake: placeholder.
     */
    public enum Source {Inner, Net, Son, Fake}

    /**
     * All string fields are null until set, and each must keep the same position in strings() and
     * in the Parcel constructor.
     */
    private String ttid, templateCode, filePath, dirPath, downurl, previewurl, extraInfo, templateRule,
            templateExtend, lang, title, titleFromTemplate, subtype, tcid, icon, traceId, author,
            appmaxcode, appmincode, channel, duration, event, eventFromTemplateInfo,
            extendFromTemplateInfoCountry, fileformat, filename, intro, showImg, biz, creatorAddress,
            creatorAvatarUrl, creatorBirthday, creatorCountry, creatorExtendInfo, creatorId,
            creatorLanguage, creatorName;
    /**
     * The int fields start at 0; ints() and the Parcel constructor list them in one shared order,
     * which must not drift apart.
     */
    private int templateImgLength, templateTextLength, width, height, type, id, aticId, audioFlag,
            downcount, eventchildno, eventno, filesize, hotflag, infoMark, likecount, newflag, orderno,
            points, previewtype, recommendflag, scenecode, ver, creatorGender, bodySegment;
    /**
     * -1 until set: the value then comes from templateExtend "cloudPreProcess".
     */
    private int cloudPreProcess = -1;
    /**
     * Parcelled as a two-element long array, ttidLong first.
     */
    private long ttidLong, publishtime;
    /**
     * Parcelled as a seven-element boolean array whose order is fixed in writeToParcel and the
     * constructor.
     */
    private boolean suggest, selected, currentCacheData, testFile, hasThumbnailInXyt, titleTheme, offline;
    /**
     * Together with the Net source default, a new template reports isNeedDownload true until its
     * state or source changes.
     */
    private DownloadState downloadState = DownloadState.None;
    private Source source = Source.Net;

    /**
     * Leaves every field at its default: source Net, state None, cloudPreProcess -1.
     */
    public VidTemplate() {
    }

    /**
     * Turns this into a placeholder item (lists shown while the real ones cannot load).
     */
    public VidTemplate fake() {
        // Changes this instance in place and returns it, so it chains after construction; a Fake
        // template in state None still counts as needing a download.
        source = Source.Fake;
        return this;
    }

    private boolean isSubtype(TemplateListType listType) {
        // Compares strings, so a subtcid of 12 matches subtype "12" but not "012"; a null subtype
        // matches nothing.
        return TextUtils.equals(subtype, String.valueOf(listType.subtcid));
    }

    /**
     * Each kind check here compares subtype with one list type's subtcid and reads no other field.
     */
    public boolean isMast() {
        return isSubtype(TemplateListType.mAst);
    }

    public boolean isLyric() {
        return isSubtype(TemplateListType.LyricTheme);
    }

    public boolean isBeats() {
        return isSubtype(TemplateListType.BeatsTheme);
    }

    public boolean isCloud() {
        return isSubtype(TemplateListType.CloudTemplate);
    }

    public boolean isCloudText() {
        return isSubtype(TemplateListType.CloudTextTemplate);
    }

    /**
     * True when either the CloudTemplate or the CloudTextTemplate check passes.
     */
    public boolean isCloudOrCloudText() {
        return isCloud() || isCloudText();
    }

    public boolean isCloudPicture() {
        return isSubtype(TemplateListType.CloudPicTheme);
    }

    public boolean isCloudPictureGif() {
        return isSubtype(TemplateListType.CloudPicGifTheme);
    }

    /**
     * True when either the CloudPicTheme or the CloudPicGifTheme check passes.
     */
    public boolean isCloudPictureOrGif() {
        return isCloudPicture() || isCloudPictureGif();
    }

    public boolean isVvc() {
        return isSubtype(TemplateListType.Vvc);
    }

    public boolean isAiFace() {
        return isSubtype(TemplateListType.AiFaceTheme);
    }

    /**
     * The tName of the list type whose subtcid is this subtype, "" when none matches.
     */
    public String getTypeName() {
        // Walks the list types in declaration order and returns the first match, skipping those
        // whose subtcid is -1, so a subtype "-1" never matches.
        for (TemplateListType listType : TemplateListType.values()) {
            if (listType.subtcid != -1 && isSubtype(listType)) {
                return listType.tName;
            }
        }
        return "";
    }

    /**
     * Parsed again on every call, with nothing cached. Empty or malformed JSON yields an empty
     * object, so the opt calls below return their defaults.
     */
    private JSONObject extend() {
        if (!TextUtils.isEmpty(templateExtend)) {
            try {
                return new JSONObject(templateExtend);
            } catch (Exception ignored) {
            }
        }
        return new JSONObject();
    }

    public boolean isCloud2Funny() {
        // False when the key is missing or templateExtend cannot be parsed.
        return extend().optBoolean("cloud2Funny");
    }

    public boolean isNeedCustomAdjust() {
        // False when "needCustomAdjust" is missing or templateExtend cannot be parsed.
        return extend().optBoolean("needCustomAdjust");
    }

    public int getCloudPreProcess() {
        // -1 means unset, and then the JSON value is used, or 0 when it is missing. With
        // {"cloudPreProcess":1} and no setter call, isCloudPreProcess is true; setting -1 later
        // brings back the JSON fallback.
        return cloudPreProcess == -1 ? extend().optInt("cloudPreProcess") : cloudPreProcess;
    }

    public void setCloudPreProcess(int cloudPreProcess) {
        // Any value other than -1 overrides the templateExtend value from then on.
        this.cloudPreProcess = cloudPreProcess;
    }

    public boolean isCloudPreProcess() {
        // Only an exact 1 counts; every other value, including the default 0, gives false.
        return getCloudPreProcess() == 1;
    }

    /**
     * Most materials the template takes: templateExtend "materialMax", else templateImgLength.
     */
    public int getMaterialMax() {
        // With templateExtend {"materialMax":5} this gives 5; without the key it gives
        // templateImgLength, which is 0 when never set.
        return extend().optInt("materialMax", templateImgLength);
    }

    /**
     * The template's default texts, templateExtend "txtContent" (empty when absent).
     */
    public List<String> getTxtContentList() {
        List<String> list = new ArrayList<>();
        // A missing or non-array txtContent leaves the array null, and the loop condition then
        // adds nothing.
        JSONArray array = extend().optJSONArray("txtContent");
        for (int i = 0; array != null && i < array.length(); i++) {
            // Each element goes through optString, so entries that are not strings are added in
            // their string form.
            list.add(array.optString(i));
        }
        return list;
    }

    /**
     * The cover frame position, templateExtend "coverFrame" given against the agreed duration,
     * scaled to the real duration; 0 when absent.
     */
    public float parseCoverFrame(double realDuration, int contractDuration) {
        double coverFrame = extend().optDouble("coverFrame", 0);
        // A non-positive agreed duration skips the scaling, which also avoids dividing by zero.
        if (contractDuration <= 0) {
            return (float) coverFrame;
        }
        // coverFrame 3000 against an agreed 5000, with a real duration of 6000, gives 3600.
        return (float) (coverFrame * realDuration / contractDuration);
    }

    public boolean isBodySegment() {
        // Only the value 1 counts as true.
        return bodySegment == 1;
    }

    public void setBodySegment(int bodySegment) {
        this.bodySegment = bodySegment;
    }

    /**
     * Bundled or downloaded: usable without a download.
     */
    public boolean isCached() {
        // Bundled templates count as cached whatever their download state.
        return source == Source.Inner || downloadState == DownloadState.Downloaded;
    }

    public boolean isNeedDownload() {
        // True only for a template that is not cached and in state None; a template in state Ing
        // gives false.
        return !isCached() && downloadState == DownloadState.None;
    }

    /**
     * Server order (orderno), ascending.
     */
    @Override
    public int compareTo(VidTemplate o) {
        // Integer.compare cannot overflow the way a subtraction could; equal orderno values
        // compare as 0.
        return Integer.compare(orderno, o.orderno);
    }

    /**
     * Plain accessors with no checks. setTemplateExtend takes effect at the next extension getter
     * call, since the JSON is never cached.
     */
    public String getTtid() { return ttid; }
    public void setTtid(String ttid) { this.ttid = ttid; }
    public long getTtidLong() { return ttidLong; }
    public void setTtidLong(long ttidLong) { this.ttidLong = ttidLong; }
    public String getTemplateCode() { return templateCode; }
    public void setTemplateCode(String templateCode) { this.templateCode = templateCode; }
    public String getFilePath() { return filePath; }
    public void setFilePath(String filePath) { this.filePath = filePath; }
    public String getDirPath() { return dirPath; }
    public void setDirPath(String dirPath) { this.dirPath = dirPath; }
    public String getDownurl() { return downurl; }
    public void setDownurl(String downurl) { this.downurl = downurl; }
    public String getPreviewurl() { return previewurl; }
    public void setPreviewurl(String previewurl) { this.previewurl = previewurl; }
    public String getExtraInfo() { return extraInfo; }
    public void setExtraInfo(String extraInfo) { this.extraInfo = extraInfo; }
    public String getTemplateRule() { return templateRule; }
    public void setTemplateRule(String templateRule) { this.templateRule = templateRule; }
    public String getTemplateExtend() { return templateExtend; }
    public void setTemplateExtend(String templateExtend) { this.templateExtend = templateExtend; }
    public String getLang() { return lang; }
    public void setLang(String lang) { this.lang = lang; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getTitleFromTemplate() { return titleFromTemplate; }
    public void setTitleFromTemplate(String titleFromTemplate) { this.titleFromTemplate = titleFromTemplate; }
    public String getSubtype() { return subtype; }
    public void setSubtype(String subtype) { this.subtype = subtype; }
    public String getTcid() { return tcid; }
    public void setTcid(String tcid) { this.tcid = tcid; }
    public String getIcon() { return icon; }
    public void setIcon(String icon) { this.icon = icon; }
    public String getTraceId() { return traceId; }
    public void setTraceId(String traceId) { this.traceId = traceId; }
    public String getAuthor() { return author; }
    public void setAuthor(String author) { this.author = author; }
    public String getAppmaxcode() { return appmaxcode; }
    public void setAppmaxcode(String appmaxcode) { this.appmaxcode = appmaxcode; }
    public String getAppmincode() { return appmincode; }
    public void setAppmincode(String appmincode) { this.appmincode = appmincode; }
    public String getChannel() { return channel; }
    public void setChannel(String channel) { this.channel = channel; }
    public String getDuration() { return duration; }
    public void setDuration(String duration) { this.duration = duration; }
    public String getEvent() { return event; }
    public void setEvent(String event) { this.event = event; }
    public String getEventFromTemplateInfo() { return eventFromTemplateInfo; }
    public void setEventFromTemplateInfo(String eventFromTemplateInfo) { this.eventFromTemplateInfo = eventFromTemplateInfo; }
    public String getExtendFromTemplateInfoCountry() { return extendFromTemplateInfoCountry; }
    public void setExtendFromTemplateInfoCountry(String extendFromTemplateInfoCountry) { this.extendFromTemplateInfoCountry = extendFromTemplateInfoCountry; }
    public String getFileformat() { return fileformat; }
    public void setFileformat(String fileformat) { this.fileformat = fileformat; }
    public String getFilename() { return filename; }
    public void setFilename(String filename) { this.filename = filename; }
    public String getIntro() { return intro; }
    public void setIntro(String intro) { this.intro = intro; }
    public String getShowImg() { return showImg; }
    public void setShowImg(String showImg) { this.showImg = showImg; }
    public String getBiz() { return biz; }
    public void setBiz(String biz) { this.biz = biz; }
    public String getCreatorAddress() { return creatorAddress; }
    public void setCreatorAddress(String creatorAddress) { this.creatorAddress = creatorAddress; }
    public String getCreatorAvatarUrl() { return creatorAvatarUrl; }
    public void setCreatorAvatarUrl(String creatorAvatarUrl) { this.creatorAvatarUrl = creatorAvatarUrl; }
    public String getCreatorBirthday() { return creatorBirthday; }
    public void setCreatorBirthday(String creatorBirthday) { this.creatorBirthday = creatorBirthday; }
    public String getCreatorCountry() { return creatorCountry; }
    public void setCreatorCountry(String creatorCountry) { this.creatorCountry = creatorCountry; }
    public String getCreatorExtendInfo() { return creatorExtendInfo; }
    public void setCreatorExtendInfo(String creatorExtendInfo) { this.creatorExtendInfo = creatorExtendInfo; }
    public String getCreatorId() { return creatorId; }
    public void setCreatorId(String creatorId) { this.creatorId = creatorId; }
    public String getCreatorLanguage() { return creatorLanguage; }
    public void setCreatorLanguage(String creatorLanguage) { this.creatorLanguage = creatorLanguage; }
    public String getCreatorName() { return creatorName; }
    public void setCreatorName(String creatorName) { this.creatorName = creatorName; }
    public int getTemplateImgLength() { return templateImgLength; }
    public void setTemplateImgLength(int templateImgLength) { this.templateImgLength = templateImgLength; }
    public int getTemplateTextLength() { return templateTextLength; }
    public void setTemplateTextLength(int templateTextLength) { this.templateTextLength = templateTextLength; }
    public int getWidth() { return width; }
    public void setWidth(int width) { this.width = width; }
    public int getHeight() { return height; }
    public void setHeight(int height) { this.height = height; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public int getAticId() { return aticId; }
    public void setAticId(int aticId) { this.aticId = aticId; }
    public int getAudioFlag() { return audioFlag; }
    public void setAudioFlag(int audioFlag) { this.audioFlag = audioFlag; }
    public int getDowncount() { return downcount; }
    public void setDowncount(int downcount) { this.downcount = downcount; }
    public int getEventchildno() { return eventchildno; }
    public void setEventchildno(int eventchildno) { this.eventchildno = eventchildno; }
    public int getEventno() { return eventno; }
    public void setEventno(int eventno) { this.eventno = eventno; }
    public int getFilesize() { return filesize; }
    public void setFilesize(int filesize) { this.filesize = filesize; }
    public int getHotflag() { return hotflag; }
    public void setHotflag(int hotflag) { this.hotflag = hotflag; }
    public int getInfoMark() { return infoMark; }
    public void setInfoMark(int infoMark) { this.infoMark = infoMark; }
    public int getLikecount() { return likecount; }
    public void setLikecount(int likecount) { this.likecount = likecount; }
    public int getNewflag() { return newflag; }
    public void setNewflag(int newflag) { this.newflag = newflag; }
    public int getOrderno() { return orderno; }
    public void setOrderno(int orderno) { this.orderno = orderno; }
    public int getPoints() { return points; }
    public void setPoints(int points) { this.points = points; }
    public int getPreviewtype() { return previewtype; }
    public void setPreviewtype(int previewtype) { this.previewtype = previewtype; }
    public int getRecommendflag() { return recommendflag; }
    public void setRecommendflag(int recommendflag) { this.recommendflag = recommendflag; }
    public int getScenecode() { return scenecode; }
    public void setScenecode(int scenecode) { this.scenecode = scenecode; }
    public int getVer() { return ver; }
    public void setVer(int ver) { this.ver = ver; }
    public int getCreatorGender() { return creatorGender; }
    public void setCreatorGender(int creatorGender) { this.creatorGender = creatorGender; }
    public long getPublishtime() { return publishtime; }
    public void setPublishtime(long publishtime) { this.publishtime = publishtime; }
    public boolean isSuggest() { return suggest; }
    public void setSuggest(boolean suggest) { this.suggest = suggest; }
    public boolean isSelected() { return selected; }
    public void setSelected(boolean selected) { this.selected = selected; }
    public boolean isCurrentCacheData() { return currentCacheData; }
    public void setCurrentCacheData(boolean currentCacheData) { this.currentCacheData = currentCacheData; }
    public boolean isTestFile() { return testFile; }
    public void setTestFile(boolean testFile) { this.testFile = testFile; }
    public boolean isHasThumbnailInXyt() { return hasThumbnailInXyt; }
    public void setHasThumbnailInXyt(boolean hasThumbnailInXyt) { this.hasThumbnailInXyt = hasThumbnailInXyt; }
    public boolean isTitleTheme() { return titleTheme; }
    public boolean isOffline() { return offline; }
    public void setOffline(boolean offline) { this.offline = offline; }
    public void setTitleTheme(boolean titleTheme) { this.titleTheme = titleTheme; }
    public DownloadState getDownloadState() { return downloadState; }
    public void setDownloadState(DownloadState downloadState) { this.downloadState = downloadState; }
    public Source getSource() { return source; }
    public void setSource(Source source) { this.source = source; }

    private String[] strings() {
        // The wire order for strings: 37 entries, read back by position in the Parcel constructor.
        return new String[]{ttid, templateCode, filePath, dirPath, downurl, previewurl, extraInfo,
                templateRule, templateExtend, lang, title, titleFromTemplate, subtype, tcid, icon, traceId,
                author, appmaxcode, appmincode, channel, duration, event, eventFromTemplateInfo,
                extendFromTemplateInfoCountry, fileformat, filename, intro, showImg, biz, creatorAddress,
                creatorAvatarUrl, creatorBirthday, creatorCountry, creatorExtendInfo, creatorId,
                creatorLanguage, creatorName};
    }

    private int[] ints() {
        // The wire order for ints: 25 entries ending with bodySegment and cloudPreProcess, so a
        // cloudPreProcess of -1 survives parcelling.
        return new int[]{templateImgLength, templateTextLength, width, height, type, id, aticId,
                audioFlag, downcount, eventchildno, eventno, filesize, hotflag, infoMark, likecount,
                newflag, orderno, points, previewtype, recommendflag, scenecode, ver, creatorGender,
                bodySegment, cloudPreProcess};
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Arrays are written before the scalars, and the constructor must read them in exactly
        // this sequence.
        dest.writeStringArray(strings());
        dest.writeIntArray(ints());
        // ttidLong first and publishtime second, as the constructor reads l[0] and l[1].
        dest.writeLongArray(new long[]{ttidLong, publishtime});
        // Seven flags, read back as b[0] to b[6] in this order.
        dest.writeBooleanArray(new boolean[]{suggest, selected, currentCacheData, testFile,
                hasThumbnailInXyt, titleTheme, offline});
        // Enums travel as ordinals and are decoded with values(), so both sides rely on the same
        // constant order.
        dest.writeInt(downloadState.ordinal());
        dest.writeInt(source.ordinal());
    }

    protected VidTemplate(Parcel in) {
        // Each field is taken by position from the string array, in the order strings() built it.
        String[] s = in.createStringArray();
        int i = 0;
        ttid = s[i++]; templateCode = s[i++]; filePath = s[i++]; dirPath = s[i++]; downurl = s[i++];
        previewurl = s[i++]; extraInfo = s[i++]; templateRule = s[i++]; templateExtend = s[i++];
        lang = s[i++]; title = s[i++]; titleFromTemplate = s[i++]; subtype = s[i++]; tcid = s[i++];
        icon = s[i++]; traceId = s[i++]; author = s[i++]; appmaxcode = s[i++]; appmincode = s[i++];
        channel = s[i++]; duration = s[i++]; event = s[i++]; eventFromTemplateInfo = s[i++];
        extendFromTemplateInfoCountry = s[i++]; fileformat = s[i++]; filename = s[i++]; intro = s[i++];
        showImg = s[i++]; biz = s[i++]; creatorAddress = s[i++]; creatorAvatarUrl = s[i++];
        creatorBirthday = s[i++]; creatorCountry = s[i++]; creatorExtendInfo = s[i++];
        // The last entry uses i without incrementing, since nothing follows it.
        creatorId = s[i++]; creatorLanguage = s[i++]; creatorName = s[i];
        // The counter is reset for the int array, which is read in the order ints() built it.
        int[] n = in.createIntArray();
        i = 0;
        templateImgLength = n[i++]; templateTextLength = n[i++]; width = n[i++]; height = n[i++];
        type = n[i++]; id = n[i++]; aticId = n[i++]; audioFlag = n[i++]; downcount = n[i++];
        eventchildno = n[i++]; eventno = n[i++]; filesize = n[i++]; hotflag = n[i++]; infoMark = n[i++];
        likecount = n[i++]; newflag = n[i++]; orderno = n[i++]; points = n[i++]; previewtype = n[i++];
        recommendflag = n[i++]; scenecode = n[i++]; ver = n[i++]; creatorGender = n[i++];
        bodySegment = n[i++]; cloudPreProcess = n[i];
        long[] l = in.createLongArray();
        ttidLong = l[0];
        publishtime = l[1];
        boolean[] b = in.createBooleanArray();
        suggest = b[0]; selected = b[1]; currentCacheData = b[2]; testFile = b[3];
        hasThumbnailInXyt = b[4]; titleTheme = b[5]; offline = b[6];
        // writeToParcel writes only ordinals of real constants, so these lookups stay in range.
        downloadState = DownloadState.values()[in.readInt()];
        source = Source.values()[in.readInt()];
    }

    @Override
    public int describeContents() {
        // 0: no file descriptors are written.
        return 0;
    }

    /**
     * The Parcelable creator that Android looks up by the name CREATOR to rebuild templates and
     * arrays of them.
     */
    public static final Creator<VidTemplate> CREATOR = new Creator<VidTemplate>() {
        @Override
        public VidTemplate createFromParcel(Parcel in) {
            // Rebuilds the template through the protected Parcel constructor.
            return new VidTemplate(in);
        }

        @Override
        public VidTemplate[] newArray(int size) {
            // Returns an array of nulls of the requested size.
            return new VidTemplate[size];
        }
    };
}
