/*
 * Holds one template performance sample and turns it into a string map to be reported under a
 * fixed event name. Callers set the public fields directly and then call toMap.
 */
package com.dordeno.engine.perf;

import com.dordeno.engine.util.HexUtil;

import java.util.HashMap;

public class QXytPerfData {
    /**
     * This fixed event name is not one of the entries that toMap returns.
     */
    public final String event = "Dev_ES_Template_Perf";

    public int nKind;
    public int nTimeSpan;
    public long llTemplateID;
    public int nVideoWidth;
    public int nVideoHeight;
    public int nCount_10;
    public int nCount_30;
    public int nCount_100;
    public int nCount_1000;
    public int nFrameCount;
    public String videoUrl;

    /**
     * Each map key is spelled exactly like the field it reports.
     */
    private static final String N_KIND = "nKind";
    private static final String N_TIME_SPAN = "nTimeSpan";
    private static final String LL_TEMPLATE_ID = "llTemplateID";
    private static final String N_VIDEO_WIDTH = "nVideoWidth";
    private static final String N_VIDEO_HEIGHT = "nVideoHeight";
    private static final String N_COUNT_10 = "nCount_10";
    private static final String N_COUNT_30 = "nCount_30";
    private static final String N_COUNT_100 = "nCount_100";
    private static final String N_COUNT_1000 = "nCount_1000";
    private static final String N_FRAME_COUNT = "nFrameCount";
    private static final String VIDEO_URL = "videoUrl";

    public HashMap<String, String> toMap() {
        HashMap<String, String> params = new HashMap<>();

        params.put(N_KIND, String.valueOf(nKind));
        params.put(N_TIME_SPAN, String.valueOf(nTimeSpan));
        // The id is written as 0x plus 16 hex digits. An id of 0 or less becomes a null value,
        // which HashMap accepts.
        params.put(LL_TEMPLATE_ID, HexUtil.formatHexId(llTemplateID));
        params.put(N_VIDEO_WIDTH, String.valueOf(nVideoWidth));
        params.put(N_VIDEO_HEIGHT, String.valueOf(nVideoHeight));
        params.put(N_COUNT_10, String.valueOf(nCount_10));
        params.put(N_COUNT_30, String.valueOf(nCount_30));
        params.put(N_COUNT_100, String.valueOf(nCount_100));
        params.put(N_COUNT_1000, String.valueOf(nCount_1000));
        params.put(N_FRAME_COUNT, String.valueOf(nFrameCount));
        // The url is stored as it is, so a url that was never set also gives a null value.
        params.put(VIDEO_URL, videoUrl);
        return params;
    }
}
