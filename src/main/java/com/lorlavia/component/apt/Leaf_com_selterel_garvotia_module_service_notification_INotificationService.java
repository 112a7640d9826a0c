/*
 * Maps INotificationService to NotificationServiceImpl as a SERVICE leaf with an empty path.
 */
package com.lorlavia.component.apt;

import com.lorlavia.lib.annotation.LeafHolder;
import com.lorlavia.lib.annotation.LeafType;
import com.lorlavia.lib.annotation.TreeBranch;
import com.lorlavia.lib.annotation.TreeLeaf;

/**
 * Leaf of NotificationServiceImpl (written by hand in place of the annotation processor's output).
 */
public class Leaf_com_selterel_garvotia_module_service_notification_INotificationService implements LeafHolder {
    @Override
    public TreeLeaf getLeaf() {
        // Names RouterMapHome as the branch, shared with the dialog service, FragmentFeedback and
        // MainActivity leaves; a new TreeLeaf is returned on each call.
        return new TreeLeaf(LeafType.SERVICE, com.selterel.garvotia.module.service.notification.INotificationService.class, com.dordeno.vivashow.home.manager.NotificationServiceImpl.class, "", new TreeBranch("com.dordeno.vivashow.home.RouterMapHome"));
    }
}
