/*
 * Enumerates the template list kinds, each carrying a tcid, a subtcid, a sceneCode and a name
 * string. The theme-style entries share tcid 1 and differ only by subtcid. Filter, Sticker,
 * CameraSticker and Bubble each have their own tcid, subtcid -1 and an empty name.
 */
package com.lorlavia.mobile.tools.service.template;

public enum TemplateListType {
    mAst(1, 1, -1, "funny_theme"),
    Theme(1, 10, -1, "normal_theme"),
    LyricTheme(1, 9, -1, "lyric_theme"),
    BeatsTheme(1, 11, -1, "beats_theme"),

    CloudTemplate(1, 100, -1, "server_theme"),
    /**
     * Shares the server_theme name with CloudTemplate, so tName alone cannot tell the two apart;
     * subtcid 103 versus 100 does.
     */
    CloudTextTemplate(1, 103, -1,"server_theme"),
    CloudPicTheme(1, 105, -1, "cloud_pic_theme"),
    CloudPicGifTheme(1, 106, -1,"cloud_pic_gif_theme"),

    Vvc(1, 404, -1, "vvc_theme"),
    AiFaceTheme(1, 88, -1, "aiface_theme"),

    Filter(4, -1, -1, ""),
    Sticker(5, -1, -1, ""),
    CameraSticker(17, -1, -1, ""),
    Bubble(9, -1, -1, "");

    public int tcid;
    public int subtcid = -1;
    /**
     * Every constant passes -1 here, so sceneCode is -1 for all entries unless reassigned.
     */
    public int sceneCode = -1;
    public String tName = "";

    TemplateListType(int tcid, int subtcid, int sceneCode, String tName) {
        this.tcid = tcid;
        this.subtcid = subtcid;
        this.sceneCode = sceneCode;
        this.tName = tName;
    }
}
