/*
 * Maps template ids to installed files through XytManager and to a fixed-width hex form; toThemeId
 * clears the flag bits before it looks up the file.
 */
package com.dordeno.engine.component.vvc.vvcsdk.util.editor;

import com.dordeno.engine.component.template.XytManager;
import com.dordeno.engine.component.template.model.XytInfo;
import com.dordeno.engine.component.vvc.vvcsdk.util.SourceTemplateCodes;

import java.util.Locale;

/**
 * Template ids of the VVC SDK: the installed file of an id, its "0x" + 16 hex digits form (the
 * key of the download URL map) and the theme id in a storyboard flag.
 */
public class EditorIdUtil {

    /** The installed template file, or null when the template is not installed. */
    public static String getTemplatePath(long ttid) {
        XytInfo info = XytManager.getXytInfo(ttid);
        return info == null ? null : info.filePath;
    }

    public static String getTemplateUuid(long ttid) {
        // Always 18 characters, padded with zeros: 10 gives 0x000000000000000A and -1 gives
        // 0xFFFFFFFFFFFFFFFF.
        return String.format(Locale.US, "0x%016X", ttid);
    }

    /** The theme template a storyboard flag names (the flag without its high marker bit): its file, or null. */
    public static String toThemeId(long flag) {
        // Each bit set in SourceTemplateCodes.HIGH_FLAG_MASK is cleared, and the installed file's
        // path comes back rather than an id.
        return getTemplatePath(flag & ~SourceTemplateCodes.HIGH_FLAG_MASK);
    }
}
