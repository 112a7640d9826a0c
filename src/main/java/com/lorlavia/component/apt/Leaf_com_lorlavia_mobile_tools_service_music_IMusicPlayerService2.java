/*
 * Maps IMusicPlayerService2 to MusicPlayerServiceImpl2 as a SERVICE leaf with an empty path and
 * the MusicRouterMap branch, which no other leaf here names.
 */
package com.lorlavia.component.apt;

import com.lorlavia.lib.annotation.LeafHolder;
import com.lorlavia.lib.annotation.LeafType;
import com.lorlavia.lib.annotation.TreeBranch;
import com.lorlavia.lib.annotation.TreeLeaf;

/**
 * Leaf of MusicPlayerServiceImpl2 (written by hand in place of the annotation processor's output).
 */
public class Leaf_com_lorlavia_mobile_tools_service_music_IMusicPlayerService2 implements LeafHolder {
    @Override
    public TreeLeaf getLeaf() {
        // Returns a fresh TreeLeaf on each call, built only from constants, so repeated calls pass
        // the same arguments.
        return new TreeLeaf(LeafType.SERVICE, com.lorlavia.mobile.tools.service.music.IMusicPlayerService2.class, com.selterel.garvotia.module.music.MusicPlayerServiceImpl2.class, "", new TreeBranch("com.selterel.garvotia.module.music.MusicRouterMap"));
    }
}
