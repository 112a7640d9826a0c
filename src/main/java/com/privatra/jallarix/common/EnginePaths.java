/*
 * Both paths end with a separator, so a file name can be appended directly; the config folder sits
 * inside the template folder.
 */
package com.privatra.jallarix.common;

import java.io.File;

/**
 * Folders the video engine reads its AE (animated effect) templates and their configuration from.
 */
public class EnginePaths {
    public static final String AE_TEMPLATE_PATH = AppConstants.APP_FILES_DIR + "ae" + File.separator;
    public static final String AE_TEMPLATE_CONFIG_PATH = AE_TEMPLATE_PATH + "config" + File.separator;
}
