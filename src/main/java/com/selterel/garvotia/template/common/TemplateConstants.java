/*
 * Collects template type and version integers and the ".zip" and ".xyt" file suffixes as shared
 * constants.
 */
package com.selterel.garvotia.template.common;

public class TemplateConstants {

    // 模板应用号
    public static final int TEMPLATE_TYPE = 4;

    // 模板的版本号
    public static final int TEMPLATE_VERSION_CODE = 1033;

    public static final String ZIP_SUFFIX = ".zip";
    public static final String XYT_SUFFIX = ".xyt";
}
