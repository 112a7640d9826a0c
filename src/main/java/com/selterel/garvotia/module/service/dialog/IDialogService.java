/*
 * A router-exposed dialog contract that shows reward, update, community, rate, no-network and
 * unified dialogs. Results flow back through the nested callback interfaces. UnitiAppDialogConfig
 * carries the content of a unified dialog, and the trailing string constants name the stored keys
 * for dialog shown state, show counts and times.
 */
package com.selterel.garvotia.module.service.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;

import com.dordeno.vivashow.router.IBaseKeepProguardService;
import com.selterel.garvotia.module.service.update.UpdateVersionResponse;

public interface IDialogService extends IBaseKeepProguardService {

    void showRewardDialog(Context context, OnAfterCallback afterCallback);

    void showUpdateDialog(Context context, UpdateVersionResponse response);

    /**
     * Same as the two-argument overload, plus a DialogCallback that receives confirm, show and
     * dismiss events.
     */
    void showUpdateDialog(Context context, UpdateVersionResponse response, DialogCallback callback);

    void showCommunitySelectDialog(Context context, boolean justCancle);

    /**
     * This overload adds a DialogCallback; the one below takes the same flags without it.
     */
    void showRateDialog(Context context, DialogCallback dialogCallback, boolean otherConfirm, String otherTip);

    void showRateDialog(Context context, boolean otherConfirm, String otherTip);

    void showNoNetworkDialog(Context context, boolean showOffLine, DialogCallback dialogCallback);

    /**
     * The dialogId is passed separately, while the config also has its own dialogId field.
     */
    void showUniteDialog(Context context, int dialogId, UnitiAppDialogConfig config);

    void callOnDestroy();


    /**
     * A mutable holder with public fields and chainable setters. Unless set, backgroudResId is -1
     * and the URL, description and button text are empty strings. backgroundBitmapDrawable and
     * listener stay null, and dialogId, configId and displayCount stay 0.
     */
    public static class UnitiAppDialogConfig {
        public int backgroudResId = -1;
        public BitmapDrawable backgroundBitmapDrawable;
        public String backgroudResUrl = "";
        public String dialogDesc = "";
        public String btnDesc = "";
        public int dialogId;
        public long configId;
        public int displayCount;
        /**
         * Starts null, so any code that invokes it must check for null first.
         */
        public UintiClickListener listener;

        /**
         * Each setter assigns one field and returns this, so calls chain, for example new
         * UnitiAppDialogConfig().setDialogId(3).setDisplayCount(1) yields dialogId 3 and
         * displayCount 1.
         */
        public UnitiAppDialogConfig setBackgourdResId(int backgourdResId) {
            this.backgroudResId = backgourdResId;
            return this;
        }

        public UnitiAppDialogConfig setBackgroudResUrl(String backgroudResUrl) {
            this.backgroudResUrl = backgroudResUrl;
            return this;
        }

        public UnitiAppDialogConfig setBackgroundDrawable(BitmapDrawable backgroundDrawable) {
            this.backgroundBitmapDrawable = backgroundDrawable;
            return this;
        }

        public UnitiAppDialogConfig setBtnDesc(String btnDesc) {
            this.btnDesc = btnDesc;
            return this;
        }

        public UnitiAppDialogConfig setConfigId(long configId) {
            this.configId = configId;
            return this;
        }

        public UnitiAppDialogConfig setDialogDesc(String dialogDesc) {
            this.dialogDesc = dialogDesc;
            return this;
        }

        public UnitiAppDialogConfig setDialogId(int dialogId) {
            this.dialogId = dialogId;
            return this;
        }

        public UnitiAppDialogConfig setDisplayCount(int displayCount) {
            this.displayCount = displayCount;
            return this;
        }

        public UnitiAppDialogConfig setListener(UintiClickListener listener) {
            this.listener = listener;
            return this;
        }

    }

    /**
     * Both methods return booleans to the dialog code; the existing note on onClickNext says true
     * means the click is reported.
     */
    public static interface UintiClickListener {
        /**
         * 点击列表
         * @return true表示上报数据，false表示不上报数据，默认表示上报数据
         */
        boolean onClickNext();

        boolean onClose();
    }

    public interface OnAfterCallback {
        void onAfter();
    }

    /**
     * Implementers must supply all three methods: onConfirm takes no arguments, and the show and
     * dismiss events pass the DialogInterface involved.
     */
    public interface DialogCallback {
        void onConfirm();
        void onDismiss(DialogInterface dialog);
        void onShow(DialogInterface dialog);
    }
    /**
     * Stored values are keyed by these exact strings, so code that reads or writes them should
     * share the constants rather than retype the literals.
     */
    String SP_WHATS_APP_DIALOG_SHOW = "SPKEY_WAHTS_APP_DIALOG_SHOW";
    String SP_LAST_RATE_POP_TIME = "SPKEY_LAST_RATE_POP_TIME";
    /**
     * 存储已经展示过弹窗的的弹窗id
     */
    String SP_UNITE_DIALOG_ID = "SP_KEY_UNITE_DIALOG_ID";
    /**
     * 存储每个弹窗已经展示的次数
     */
    String SP_UNITE_DIALOG_SHOW_COUNT = "SP_UNITE_DIALOG_SHOW_COUNT";
    /**
     * 存储每个弹窗最后展示的时间
     */
    String SP_UNITE_DIALOG_SHOW_TIME = "SP_UNITE_DIALOG_SHOW_TIME";

}
