/*
 * Collects .xyt files and hands them to XytManager to install; getXytId checks that a file's base
 * name is 0x followed by a hexadecimal number.
 */
package com.dordeno.engine.component.vvc.vvcsdk.util.editor;

import com.dordeno.engine.component.template.XytInstallListener;
import com.dordeno.engine.component.template.XytManager;
import com.dordeno.engine.component.vvc.vvcsdk.util.FileUtil;
import com.privatra.jallarix.common.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Installs the templates (.xyt) a VVC package carries.
 */
public class EditorXytUtils {

    /** The template id of an .xyt file, from its name ("0x4B0000000000000A.xyt"); null otherwise. */
    public static String getXytId(String path) {
        String name = FileUtil.getBaseName(path);
        if (name.startsWith("0x") || name.startsWith("0X")) {
            try {
                // The parsed value is discarded, because the parse only checks the digits. A bare
                // 0x, a non-hex digit or more than 16 significant digits throws, which gives null.
                Long.parseUnsignedLong(name.substring(2), 16);
                // The name comes back as written, with its prefix and letter case kept, not as a
                // number.
                return name;
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }

    public static void installXyt(List<String> xytPaths, XytInstallListener listener) {
        XytManager.install(xytPaths, listener);
    }

    /** Installs every .xyt file found under the folder. */
    public static void reloadXytList(String dir, XytInstallListener listener) {
        List<String> paths = new ArrayList<>();
        for (File f : FileUtils.listFiles2(dir, true)) {
            // The suffix test ignores case, and an empty list still goes to XytManager.install.
            if (f.getName().toLowerCase().endsWith(".xyt")) {
                paths.add(f.getAbsolutePath());
            }
        }
        XytManager.install(paths, listener);
    }
}
