/*
 * Shared string keys for passing editor arguments between screens, such as templates, image lists,
 * positions, tag category data, ad settings and paging flags.
 */
package com.selterel.garvotia.module.tool.editor.misc.constant;

public interface EditorArgKeys {
    String ARG_TEMPLATE = "ARG_TEMPLATE";
    String ARG_CLIP_ENGINE_MODELS = "ARG_CLIP_ENGINE_MODELS";
    String ARG_DEFAULT_IMAGE_LIST = "ARG_DEFAULT_IMAGE_LIST";
    /**
     * Unlike the other keys, its value is lowercase rather than equal to the constant's name.
     */
    String PRJ_PATH = "prj_path";

    String ARG_ORIGINAL_IMAGE_LIST = "ARG_ORIGINAL_IMAGE_LIST";
    String ARG_MASK_IMAGE_LIST = "ARG_MASK_IMAGE_LIST";
    String ARG_TEMPLATE_LIST = "ARG_TEMPLATE_LIST";
    String ARG_POSITION = "ARG_POSITION";
    String ARG_TAG_CATEGORY_ID = "ARG_TAG_CATEGORY_ID";
    String ARG_TAG_CATEGORY_TITLE = "ARG_TAG_CATEGORY_TITLE";
    String ARG_TAG_FROM ="ARG_TAG_FROM";


    String ARG_TEMPLATE_AD_POSITION_LIST= "ARG_TEMPLATE_AD_POSITION_LIST";

    String ARG_TEMPLATE_AD_CHANNEL="ARG_TEMPLATE_AD_CHANNEL";

    String ARG_TEMPLATE_AD_KEY ="ARG_TEMPLATE_AD_KEY";

    String ARG_NEED_REQUEST_NEXT_PAGE="ARG_NEED_REQUEST_NEXT_PAGE";
}
