/*
 * Enumerates editor entry types, each pairing an int code with a statistics name. It maps codes
 * and types back to constants and labels for reporting. getEditorType turns a stored code back
 * into a type, while getFromStr gives a separate source label that does not always equal
 * statisticsName.
 */
package com.lorlavia.mobile.tools.service.tool.editor;

public enum EditorType {
    UnKnow(-1,"unknow"),
    Normal(1,"gallery"),
    NormalCamera(3,"camera"),
    Lyric(2,"lyrics"),
    WhatsApp(4,"whatsApp"),
    H5Temp(5,"h5"),
    PIP(6,"pip"),
    Template(7,"template"),
    TemplateMast(8,"templateMast"),
    /**
     * Reuses the statistics name template, so only value 9 tells this apart from Template.
     */
    TemplateBeats(9,"template"),
    ;

    public int value;
    public String statisticsName;

    EditorType(int value, String statisticsName){
        this.value = value;
        this.statisticsName = statisticsName;
    }

    public String getStatisticsName(){
        return statisticsName;
    }

    public int getValue(){
        return value;
    }

    /**
     * Maps codes 1 to 9 back to their constants, and anything else, including -1, gives UnKnow.
     * For example, 3 gives NormalCamera and 0 gives UnKnow.
     */
    public static EditorType getEditorType(int value){
        if(value == 1){
            return Normal;
        }else if(value == 2){
            return Lyric;
        }else if(value == 3){
            return NormalCamera;
        }else if(value == 4){
            return WhatsApp;
        }else if(value == 5){
            return H5Temp;
        }else if(value == 6){
            return PIP;
        }else if(value == 7){
            return Template;
        }else if(value == 8){
            return TemplateMast;
        }else if(value == 9){
            return TemplateBeats;
        }else{
            return UnKnow;
        }
    }

    /**
     * Null gives none, and only four types have their own label. Some differ from statisticsName:
     * Lyric gives lyric_video instead of lyrics, and WhatsApp gives whatsapp instead of whatsApp.
     */
    public static String getFromStr(EditorType editorType) {
        if (editorType == null)
            return "none";
        else {
            switch (editorType) {
                case Normal:
                    return "gallery";
                case NormalCamera:
                    return "camera";
                case Lyric:
                    return "lyric_video";
                case WhatsApp:
                    return "whatsapp";
            }
            // Reached for every other type, such as PIP or Template, because the switch has no
            // default branch.
            return "none";
        }
    }
}
