/*
 * Maps a material id and an extra-info value to one of five material kinds, each holding the type
 * string that getType returns.
 */
package com.dordeno.vivashow.search.page;

public enum  MaterialType {
    UNKNOWN("unknow"),
    THEME("normal_theme"),
    LYRICS_THEME("lyric_theme"),
    STICKER("sticker"),
    FACE_STICKER("facial_sticker"),//脸部素材
    ;

    private String type;

    MaterialType(String type) {
        this.type = type;
    }

    /**
     * The id prefix picks the kind: "0x01" gives THEME, or LYRICS_THEME only when extraInfo is
     * exactly "9"; "0x05" gives STICKER; "0x11" gives FACE_STICKER; any other id gives UNKNOWN.
     */
    public static MaterialType getMaterialType(String ttid, String extraInfo) {
        if (ttid.startsWith("0x01")) {
            if ("9".equals(extraInfo)) {
                return LYRICS_THEME;
            } else {
                return THEME;
            }
        } else if (ttid.startsWith("0x05")) {
            return STICKER;
        } else if (ttid.startsWith("0x11")) {
            return FACE_STICKER;
        }
        return UNKNOWN;
    }

    public String getType() {
        return type;
    }
}
