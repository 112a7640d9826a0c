/*
 * Carries the settings for one export as public, mutable fields with no logic of their own. It
 * covers where the output, thumbnail and temporary files go, and the bitrate, resolution, quality
 * and encoder choice. It also holds the trim range and crop rectangle, the audio and watermark
 * options, the clips with their durations, the listener that receives export callbacks, and the
 * details the result is posted with.
 */
package com.lorlavia.mobile.project.project;

import android.graphics.Rect;

import com.privatra.jallarix.common.MSize;
import com.privatra.jallarix.common.model.Range;
import com.lorlavia.mobile.project.common.ExportUtils;
import com.lorlavia.mobile.tools.service.editor.EditorExportListener;
import com.lorlavia.mobile.tools.service.engine.ExportType;

import java.util.ArrayList;
import java.util.List;

public class ExportRequest {

    public static final int MODE_0 = 0;
    public static final int MODE_1 = 1;
    public static final int MODE_2 = 2;
    public static final int MODE_3 = 3;
    public static final int MODE_4 = 4;
    /**
     * Bit flags start at 0, with none set.
     */
    public int flags = 0;
    public String outputPath;
    public String thumbnailPath;
    public String tempPath;
    public int bitrate;
    public MSize resolution;
    public boolean watermarked;
    public int exportQuality;
    public String musicPath;
    public Range trimRange;
    public Rect clipRect = null;
    @Deprecated
    public long timestamp = 0;
    public String title;
    public String fileName;

    public boolean exportAudioOnly;

    public ExportType exportType = ExportType.normal;
    public String name;
    public boolean enableAudio;
    public String audioPath;
    /**
     * The list fields start as empty lists rather than null, so callers can add to them directly.
     */
    public List<Integer> selectedIndices = new ArrayList<>();
    public List<String> clipPaths = new ArrayList<>();
    public List<Long> durations = new ArrayList<>();

    /**
     * Stays null unless a caller sets it.
     */
    public EditorExportListener exportListener;
    public String engineVersion = "68";

    /**
     * Read from ExportUtils.getEncodeLimit() once, when the request is constructed, and not
     * refreshed later.
     */
    public int defaultQuality = ExportUtils.getEncodeLimit();

    public String templateId;

    /** The encoder choice (ProjectExportUtils.getExportConfig()); null: the current one. */
    public ProjectExportUtils.ExportConfig exportConfig;
    /** What the export is posted with: description, hashtags, edit type, HD type, visibility. */
    public String desc;
    public String hashTag;
    public int editType;
    public int expHDType;
    public int privateState;
    public String exportUrl;
    /**
     * Starts as true, while the other boolean fields start as false.
     */
    public boolean isSaveDraft = true;
    public boolean isVideoUseTheme;
    public String firstWaterMarkPath;
    public String endWaterMarkPath;
    public String digitalWMDeviceId;
    public String digitalWMUserId;
    public String digitalWMProductId;
    /** The watermark template id (ExportParams.lWaterMarkID). */
    public long waterMarkId;
    /** Users and videos the post mentions. */
    public List<Integer> atUserId = new ArrayList<>();
    public List<String> atUsername = new ArrayList<>();
    public List<Long> atVideoId = new ArrayList<>();
}
