/*
 * Gson model whose toolsConfig list is read from JSON key 640002 or any alternate key in
 * ToolsModelIds; if several appear, Gson keeps the last one.
 */
package com.dordeno.vivashow.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AppModelConfig implements Serializable {
    @SerializedName(alternate = {ToolsModelIds.MODEL_ID_640001, ToolsModelIds.MODEL_ID_640003, ToolsModelIds.MODEL_ID_660, ToolsModelIds.MODEL_ID_690, ToolsModelIds.MODEL_ID_730, ToolsModelIds.MODEL_ID_760}, value = ToolsModelIds.MODEL_ID_640002)
    private List<ModelConfig> toolsConfig;

    public List<ModelConfig> getToolsConfig() {
        return toolsConfig;
    }
}
