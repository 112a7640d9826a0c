/*
 * Holds path markers plus two checks that return false for null: a path counts as macOS metadata
 * if it contains the marker anywhere, and as a template only if it ends with the extension.
 */
package com.dordeno.engine.component.template.constants;

public class XytConstant {

    public static final String EXT_MACOS = "__MACOSX";
    public static final String EXT_XYT = ".xyt";
    public static final String EXT_ZIP = ".zip";

    public static final String DEFAULT_ASSET = "assets_android://";

    public static boolean isFilePathContainsMacOs(String filePath) {
        return filePath != null && filePath.contains(EXT_MACOS);
    }

    public static boolean isXyt(String filePath) {
        return filePath != null && filePath.endsWith(EXT_XYT);
    }
}
