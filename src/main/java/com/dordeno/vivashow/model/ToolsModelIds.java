/*
 * String keys under which AppModelConfig may find its tools config list in JSON; 640002 is the
 * primary key and the rest are alternates.
 */
package com.dordeno.vivashow.model;

public class ToolsModelIds {
    public static final String MODEL_ID_640001 = "640001";
    public static final String MODEL_ID_640002 = "640002";
    public static final String MODEL_ID_640003 = "640003";
    public static final String MODEL_ID_660 = "660";
    public static final String MODEL_ID_690 = "690";
    public static final String MODEL_ID_730 = "730";
    public static final String MODEL_ID_760 = "760";


    public static ToolsModelIds INSTANCE = new ToolsModelIds();
}
