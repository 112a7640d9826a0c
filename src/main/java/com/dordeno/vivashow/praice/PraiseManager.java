/*
 * Routes three user triggers (settings, publish, share) to a rate dialog. The shared manager
 * forwards each trigger to its UserActionTask, which calls back the listener installed in the
 * constructor. That listener asks the dialog service to show the dialog, passing along the action
 * key.
 */
package com.dordeno.vivashow.praice;

import android.content.Context;

import com.privatra.vivashow.library.commonutils.AppBuildFlags;
import com.dordeno.vivashow.praice.task.UserActionTask;
import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.selterel.garvotia.module.service.dialog.IDialogService;

public class PraiseManager {
    public UserActionTask userActionTask;
    /**
     * Looked up once, when the manager is built. If no dialog service is registered, it stays null
     * and the listener drops every trigger.
     */
    public IDialogService dialogService = ModuleServiceMgr.getService(IDialogService.class);

    public static PraiseManager instance;

    public PraiseManager() {
        userActionTask = new UserActionTask();
        userActionTask.setListener(new UserActionTask.ActionListener() {
            @Override
            public void onAction(Context context, String actionKey) {
                if (dialogService != null) {
                    // The settings key always passes true as the second argument; every other key
                    // passes AppBuildFlags.reportedFlag instead.
                    if (UserActionTask.actionKeySettings.equals(actionKey)) {
                        dialogService.showRateDialog(context, true, actionKey);
                    } else {
                        dialogService.showRateDialog(context, AppBuildFlags.reportedFlag, actionKey);
                    }
                }
            }
        });
    }

    /**
     * Builds the manager on first use, so the dialog service lookup happens at that point.
     */
    public static PraiseManager getInstance() {
        if (instance == null) {
            synchronized (PraiseManager.class) {
                if (instance == null) {
                    instance = new PraiseManager();
                }
            }
        }
        return instance;
    }

    public void onSettingsTriggered(Context context) {
        userActionTask.triggerSettings(context);
    }

    public void onPublishTriggered(Context context) {
        userActionTask.triggerPublish(context);
    }

    public void onShareTriggered(Context context) {
        userActionTask.triggerShare(context);
    }
}
