/*
 * Holds a count and one Data entry per template code; configMap stays untyped, so readers cast it
 * themselves.
 */
package com.lorlavia.mobile.tools.service.template;

import java.util.ArrayList;
import java.util.List;

/**
 * Server template configuration (/api/rest/tc/getTemplateConfig): one entry per template code
 * holding the config map asked for (e.g. {@link TemplateConfigKt#ForceCloudCompound}).
 */
public class TemplateConfig {
    public int count;
    /**
     * Starts empty and is never null unless replaced.
     */
    public List<Data> data = new ArrayList<>();

    public static class Data {
        public String templateCode;
        public Object configMap;
    }
}
