/*
 * Defines string keys and int codes for editor and business-type parameters, plus getTypeName,
 * which turns a business-type code into a short text name.
 */
package com.privatra.vivashow.library.commonutils.params;

public class EditorBizParams {

    // 编辑页模板id
    public static final String KEY_EDITOR_TEMPLATE_IDS = "editor_template_ids";
    // 编辑页类型
    public static final String KEY_EDITOR_TYPE = "editor_type";

    public static final int EDITOR_TYPE_DEFAULT = 4;

    public static final String KEY_BIZ_TYPE = "bizType";   //业务类型

    /**
     * Business-type codes run from 0 to 10 with no gaps, and getTypeName has a case for each.
     */
    public final static int BIZ_TYPE_NOTIFICATIONS = 0;
    public final static int BIZ_TYPE_POST = 1;
    public final static int BIZ_TYPE_DRAFT = 2;
    public final static int BIZ_TYPE_FEEDBACK = 3; //用户反馈
    public final static int BIZ_TYPE_SETTINGS = 4;
    public final static int BIZ_TYPE_STATUS_SAVER = 5;
    public final static int BIZ_TYPE_CAPTURE = 6;
    public final static int BIZ_TYPE_LYRICS_VIDEO = 7; //歌词视频
    public final static int BIZ_TYPE_CLIP = 8;
    public final static int BIZ_TYPE_GALLERY = 9;
    public final static int BIZ_TYPE_H5_TEMP = 10;

    public final static int CODE_PRIMARY = 1001;
    public final static int CODE_SECONDARY = 1002;


    /**
     * Maps each BIZ_TYPE code to its name with a switch; for example, 5 gives "statusSaver" and 10
     * gives "h5temp". Codes outside 0..10, such as 11 or -1, fall through every case.
     */
    public static final String getTypeName(int type) {

        // Returned unchanged for any code no case matches, so a new BIZ_TYPE constant needs its
        // own case here or it reads as this.
        String name = "unknow";

        switch (type) {
            case BIZ_TYPE_NOTIFICATIONS:
                name = "notifications";
                break;
            case BIZ_TYPE_POST:
                name = "post";
                break;
            case BIZ_TYPE_DRAFT:
                name = "draft";
                break;
            case BIZ_TYPE_FEEDBACK:
                name = "feedback";
                break;
            case BIZ_TYPE_SETTINGS:
                name = "settings";
                break;
            case BIZ_TYPE_STATUS_SAVER:
                name = "statusSaver";
                break;
            case BIZ_TYPE_CAPTURE:
                name = "capture";
                break;
            case BIZ_TYPE_LYRICS_VIDEO:
                name = "lyricsVideo";
                break;
            case BIZ_TYPE_CLIP:
                name = "clip";
                break;
            case BIZ_TYPE_GALLERY:
                name = "gallery";
                break;
            case BIZ_TYPE_H5_TEMP:
                name = "h5temp";
                break;
        }
        return name;
    }

}
