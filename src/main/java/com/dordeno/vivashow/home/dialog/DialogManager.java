/*
 * Serves as the dialog service for the home module, creating, showing and tearing down the rate,
 * update, unite-app, no-network and community-select dialogs on request. A static hasDialogShow
 * flag, shared by every instance, keeps dialogs from stacking: community, unite, rate and update
 * requests return early while it is true, set it after showing, and clear it from the dialog's
 * dismiss listener, while the no-network dialog ignores it. The rate and unite dialogs also read
 * and write preference keys to limit how often they appear, and callOnDestroy dismisses and drops
 * the cached dialogs.
 */
package com.dordeno.vivashow.home.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;

import com.privatra.vivashow.library.commonutils.PrefUtils;
import com.dordeno.vivashow.config.RatingConfig;
import com.dordeno.vivashow.setting.page.language.LanguageUtils;
import com.dordeno.vivashow.utils.TimeUtils;
import com.lorlavia.lib.annotation.BranchAnnotation;
import com.lorlavia.lib.annotation.LeafAnnotation;
import com.lorlavia.lib.annotation.LeafType;
import com.selterel.grow.remoteconfig.RemoteConfigManager;
import com.selterel.garvotia.module.service.dialog.IDialogService;
import com.selterel.garvotia.module.service.update.UpdateVersionResponse;

@LeafAnnotation(
        branch = @BranchAnnotation(
                name = "com.dordeno.vivashow.home.RouterMapHome"
        ),
        leafType = LeafType.SERVICE
)
public class DialogManager implements IDialogService {

    private static final String TAG = "DialogManager";

    /**
     * Rate, update and no-network instances may be reused by later calls, while the community and
     * unite dialogs are recreated on each request.
     */
    private RateDialog rateDialog;
    private UniteAppDialog uniteAppDialog;
    private UpdateDialog updateDialog;
    private NoNetworkDialog noNetworkDialog;
    private MusicGuideDialog musicGuideDialog;
    private CommunitySelectDialog communitySelectDialog;
    /**
     * Static, so one open dialog blocks later requests from any DialogManager instance until a
     * dismiss listener or setDialogShow resets it.
     */
    private static boolean hasDialogShow = false;
    /**
     * False while the unite dialog is showing; its dismiss listener sets it back to true.
     */
    private boolean needDismissUniteDialog = true;


    @Override
    public void callOnDestroy() {
        // Each dialog is dismissed only if it is showing and is then released, so a later show
        // call builds a fresh one; an IllegalArgumentException raised here is caught and not
        // rethrown.
        try {
            if (null != rateDialog) {
                if (rateDialog.isShowing()) {
                    rateDialog.dismiss();
                }
                rateDialog = null;
            }

            if (null != uniteAppDialog) {
                if (uniteAppDialog.isShowing()) {
                    uniteAppDialog.dismiss();
                }
                uniteAppDialog = null;
            }

            if (null != updateDialog) {
                if (updateDialog.isShowing()) {
                    updateDialog.dismiss();
                }
                updateDialog = null;
            }

            if (null != noNetworkDialog) {
                if (noNetworkDialog.isShowing()) {
                    noNetworkDialog.dismiss();
                }
                noNetworkDialog = null;
            }

            if (null != communitySelectDialog) {
                if (communitySelectDialog.isShowing()) {
                    communitySelectDialog.dismiss();
                }
                communitySelectDialog = null;
            }
        } catch (IllegalArgumentException e){
            e.getLocalizedMessage();
        }

    }

    @Override
    public void onRelease() {
    }

    /**
     * Writes the shared static flag, so it affects the next show request of every instance.
     */
    public void setDialogShow(boolean isShow) {
        hasDialogShow = isShow;
    }

    @Override
    public void showCommunitySelectDialog(Context context, boolean isShowAtHomeTab) {
        if (hasDialogShow) {
            return;
        }
        // A null context or a finishing activity cannot host a window, so the request is dropped.
        if (null == context || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }
        communitySelectDialog = new CommunitySelectDialog(context, isShowAtHomeTab);
        communitySelectDialog.setOnDismissListener(dialog -> hasDialogShow = false);
        communitySelectDialog.show();
        hasDialogShow = true;

    }

    @Override
    public void showNoNetworkDialog(Context context, boolean isClose, DialogCallback callback) {
        if (null == context || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }
        NoNetworkDialog.NoNetworkType type = isClose ? NoNetworkDialog.NoNetworkType.CLOSE :
                NoNetworkDialog.NoNetworkType.BAD;
        // An existing dialog is reused with only its type and callback updated, so it stays bound
        // to the context it was first built with.
        if (null == noNetworkDialog) {
            noNetworkDialog = new NoNetworkDialog(context, type);
        } else {
            noNetworkDialog.updateNetworkType(type);
        }
        noNetworkDialog.setCallback(callback);
        noNetworkDialog.show();
    }

    @Override
    public void showRateDialog(Context activity, boolean isShowContext,String from) {
        // Delegates with no callback.
        showRateDialog(activity, null, isShowContext, from);
    }


    @Override
    public void showRewardDialog(Context activity, OnAfterCallback onAfterCallback) {
        // Skipped while another dialog is shown; otherwise no dialog is built here and the
        // callback, if any, runs at once.
        if (hasDialogShow) {
            return;
        }

        if (null != onAfterCallback) {
            onAfterCallback.onAfter();
        }
    }

    @Override
    public void showUniteDialog(Context context, int showTimes,
                                final UnitiAppDialogConfig config) {
        // Runs before any check, so the saved language is applied even when no dialog ends up
        // shown.
        LanguageUtils.applySavedLanguage(context);
        if (hasDialogShow) {
            return;
        }

        if (null == context || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }

        // At most one unite dialog per calendar day: the last show time is shared by all configs,
        // while the count is kept per configId. Example: with displayCount 3 and a stored count of
        // 2, the dialog shows and the count becomes 3, after which that config is not shown again.
        long lastShowTime = PrefUtils.getLong(context, "SP_UNITE_DIALOG_SHOW_TIME", 0L);
        if (TimeUtils.isToday(lastShowTime)) {
            return;
        }

        int showCount = PrefUtils.getInt(context, "SP_UNITE_DIALOG_SHOW_COUNT" + config.configId, 0);
        if (showCount >= config.displayCount) {
            return;
        }

        uniteAppDialog = new UniteAppDialog(context, config);
        uniteAppDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                hasDialogShow = false;
                needDismissUniteDialog = true;
            }
        });
        uniteAppDialog.show();
        // The flag, time and count are updated right after show, so the day and count limits hold
        // even if the user dismisses at once.
        needDismissUniteDialog = false;
        PrefUtils.putLong(context, "SP_UNITE_DIALOG_SHOW_TIME", System.currentTimeMillis());
        PrefUtils.putInt(context, "SP_UNITE_DIALOG_SHOW_COUNT" + config.configId, showCount + 1);
        hasDialogShow = true;
    }


    @Override
    public void showUpdateDialog(Context activity, UpdateVersionResponse updateVersionResp) {
        showUpdateDialog(activity, updateVersionResp, null);
    }

    @Override
    public void showRateDialog(Context activity, DialogCallback dialogCallback, boolean isShowContext, String from) {
        if (hasDialogShow) {
            return;
        }

        if (activity instanceof Activity && ((Activity) activity).isFinishing()) {
            return;
        }

        // dayStep is a long, so the window is computed in long milliseconds; dayStep 3 gives 3 ×
        // 86,400,000 = 259,200,000 ms, and inside that window the dialog is skipped unless
        // isShowContext forces it.
        long now = System.currentTimeMillis();
        long lastShowTime = PrefUtils.getLong(activity, "SPKEY_LAST_RATE_POP_TIME", 0L);
        long dayStep = RatingConfig.getRemoteValue().getDayStep();
        if (now - lastShowTime < dayStep * 24 * 60 * 60 * 1000 && !isShowContext) {
            return;
        }

        // A new dialog is built when none is cached or when the cached one belongs to another
        // context, checking both the dialog's context and, for a ContextThemeWrapper, its base
        // context; otherwise the cached dialog is reused unless it is already showing.
        if (rateDialog == null ||
                (rateDialog != null
                        && (rateDialog.getContext() != activity && (!(rateDialog.getContext() instanceof ContextThemeWrapper)
                        || ((ContextThemeWrapper) rateDialog.getContext()).getBaseContext() != activity)))) {
            // An empty remote market id falls back to the app's package name.
            String appMarketUrl = RemoteConfigManager.getInstance().getString("RELEASE_MARKET_APP_ID_V_2_0");
            if (TextUtils.isEmpty(appMarketUrl)) {
                appMarketUrl = activity.getPackageName();
            }
            rateDialog = new RateDialog(activity, this, appMarketUrl,from);
            rateDialog.setOnDismissListener(dialog -> {
                if (dialogCallback != null) {
                    dialogCallback.onDismiss(dialog);
                }

                hasDialogShow = false;
            });

        } else {
            if (rateDialog.isShowing()) {
                return;
            }
        }
        // The time is stored on every show, forced ones included, so each show restarts the
        // dayStep window.
        PrefUtils.putLong(activity, "SPKEY_LAST_RATE_POP_TIME", now);
        rateDialog.show();
        hasDialogShow = true;
        if (dialogCallback != null) {
            dialogCallback.onShow(rateDialog);
        }
    }

    @Override
    public void showUpdateDialog(Context activity, UpdateVersionResponse updateVersionResp, DialogCallback dialogCallback) {
        if (hasDialogShow || updateVersionResp == null) {
            return;
        }

        // Rebuilt unless a dialog is cached and was created with this exact context object.
        if (updateDialog == null || activity != updateDialog.getContext()) {
            String appMarketUrl = RemoteConfigManager.getInstance().getString("RELEASE_MARKET_APP_ID_V_2_0");
            if (TextUtils.isEmpty(appMarketUrl)) {
                appMarketUrl = activity.getPackageName();
            }
            updateDialog = new UpdateDialog(activity, appMarketUrl, updateVersionResp);
            updateDialog.setOnDismissListener(dialog -> {
                if (dialogCallback != null) {
                    dialogCallback.onDismiss(dialog);
                }
                hasDialogShow = false;
            });
        }


        // The response is used only when the dialog is created, so a reused dialog keeps the data
        // it was built with.
        updateDialog.show();
        hasDialogShow = true;

        // onShow receives the dialog after it is displayed and the shared flag is set.
        if (dialogCallback != null) {
            dialogCallback.onShow(updateDialog);
        }
    }

}
