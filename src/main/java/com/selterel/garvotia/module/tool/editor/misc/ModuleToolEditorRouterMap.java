/*
 * Subclass of the router's XML map base whose onCreate hook adds nothing beyond what the base
 * class does.
 */
package com.selterel.garvotia.module.tool.editor.misc;

import com.dordeno.vivashow.router.AdvanceRouterMapXML;

/**
 * Router branch of the editor module, named by class name in the editor's service and route
 * annotations (EditorServiceImpl, UCenterFragment). It registers nothing when created.
 */
public class ModuleToolEditorRouterMap extends AdvanceRouterMapXML {
    @Override
    public void onCreate() {
    }
}
