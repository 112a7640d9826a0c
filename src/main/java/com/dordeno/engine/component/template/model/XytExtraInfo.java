/*
 * Bare data holder naming a template file by name, numeric id, path and sub template id.
 */
package com.dordeno.engine.component.template.model;

import com.dordeno.engine.component.template.keep.Keep;

@Keep
public class XytExtraInfo {

    public String fileName;
    public int fileID;
    public String filePath;
    public int subTemplateID;
}
