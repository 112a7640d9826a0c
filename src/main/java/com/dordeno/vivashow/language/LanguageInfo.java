/*
 * Serializable pair of a language tag and its description, held in public fields that the
 * constructor sets.
 */
package com.dordeno.vivashow.language;

import java.io.Serializable;

public class LanguageInfo implements Serializable {

    public String strLanTag;
    public  String strLanDesc;

    public LanguageInfo(String strLanTag, String strLanDesc) {
        this.strLanTag = strLanTag;
        this.strLanDesc = strLanDesc;
    }
}
