/*
 * getLeaf returns a new SERVICE TreeLeaf pairing IDownloadService with DownloadServiceImpl. The
 * path string is empty, and the branch names DownloadRouterMap by its full class name as text.
 */
package com.lorlavia.component.apt;

import com.lorlavia.lib.annotation.LeafHolder;
import com.lorlavia.lib.annotation.LeafType;
import com.lorlavia.lib.annotation.TreeBranch;
import com.lorlavia.lib.annotation.TreeLeaf;

/**
 * Leaf of DownloadServiceImpl (written by hand in place of the annotation processor's output).
 */
public class Leaf_com_lorlavia_mobile_common_service_download_IDownloadService implements LeafHolder {
    @Override
    public TreeLeaf getLeaf() {
        return new TreeLeaf(LeafType.SERVICE, com.lorlavia.mobile.common.service.download.IDownloadService.class, com.selterel.garvotia.tool.download.DownloadServiceImpl.class, "", new TreeBranch("com.selterel.garvotia.tool.download.DownloadRouterMap"));
    }
}
