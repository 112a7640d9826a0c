/*
 * Describes ITemplateService2 as a SERVICE leaf implemented by TemplateService2Impl, with an empty
 * path and RouterTemplateMap as its branch.
 */
package com.lorlavia.component.apt;

import com.lorlavia.lib.annotation.LeafHolder;
import com.lorlavia.lib.annotation.LeafType;
import com.lorlavia.lib.annotation.TreeBranch;
import com.lorlavia.lib.annotation.TreeLeaf;

/**
 * Leaf of TemplateService2Impl (written by hand in place of the annotation processor's output).
 */
public class Leaf_com_lorlavia_mobile_tools_service_template_ITemplateService2 implements LeafHolder {
    @Override
    public TreeLeaf getLeaf() {
        // The branch string must match RouterTemplateMap's fully qualified name exactly, since
        // nothing at compile time ties the two together.
        return new TreeLeaf(LeafType.SERVICE, com.lorlavia.mobile.tools.service.template.ITemplateService2.class, com.selterel.garvotia.template.TemplateService2Impl.class, "", new TreeBranch("com.selterel.garvotia.template.RouterTemplateMap"));
    }
}
