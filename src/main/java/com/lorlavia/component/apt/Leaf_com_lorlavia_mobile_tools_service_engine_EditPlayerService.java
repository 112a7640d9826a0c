/*
 * Describes EditPlayerService as a SERVICE leaf implemented by EditPlayerServiceImpl, with an
 * empty path and the RouterMetaInfo branch, which the IVvcEditorService, IEnginePro,
 * IEngineService, IProjectService and IEngineUtilPro leaves also name.
 */
package com.lorlavia.component.apt;

import com.lorlavia.lib.annotation.LeafHolder;
import com.lorlavia.lib.annotation.LeafType;
import com.lorlavia.lib.annotation.TreeBranch;
import com.lorlavia.lib.annotation.TreeLeaf;

/**
 * Leaf of EditPlayerServiceImpl (written by hand in place of the annotation processor's output).
 */
public class Leaf_com_lorlavia_mobile_tools_service_engine_EditPlayerService implements LeafHolder {
    @Override
    public TreeLeaf getLeaf() {
        return new TreeLeaf(LeafType.SERVICE, com.lorlavia.mobile.tools.service.engine.EditPlayerService.class, com.selterel.mobile.engineapi.impl.EditPlayerServiceImpl.class, "", new TreeBranch("com.selterel.mobile.engineapi.RouterMetaInfo"));
    }
}
