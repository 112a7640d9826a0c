/*
 * Full-screen consent dialog that shows server-supplied privacy text from an
 * AppContentResponse.Item and reports the user's choice to the caller's
 * DialogInterface.OnClickListener as BUTTON_POSITIVE or BUTTON_NEGATIVE. The constructor builds
 * all of the UI up front: the body text, the title, the button labels and whether a disagree
 * button exists. Agreeing records consent in HomeConfigManager before the listener runs.
 * Disagreeing either notifies at once or swaps this dialog for a second confirmation dialog, whose
 * buttons route back through the same notify methods. Link taps cast the context to Activity and
 * the second dialog casts it to FragmentActivity, so the dialog should be built with such an
 * activity.
 */
package com.dordeno.vivashow.home.page;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.privatra.vivashow.library.commonutils.StringUtils;
import com.dordeno.mobile.platform.support.api.model.AppContentResponse;
import com.dordeno.vivashow.dialog.DialogController;
import com.dordeno.vivashow.dialog.VidAlertDialog;
import com.dordeno.vivashow.home.R;
import com.dordeno.vivashow.home.manager.AppContentItemKtKt;
import com.dordeno.vivashow.home.manager.HomeConfigManager;
import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.selterel.garvotia.module.service.h5.IVidHybirdService;

public class PrivacyDialog extends Dialog {
    public View contentView;
    public DialogInterface.OnClickListener listener;

    public Context context;

    public PrivacyDialog(@NonNull Context context, AppContentResponse.Item item, DialogInterface.OnClickListener clickListener) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        // The back key cannot close the dialog, so it only goes away through one of the buttons.
        setCancelable(false);
        listener = clickListener;
        // The context is kept for the Activity casts in the link handlers and for the finishing
        // check in show().
        this.context = context;
        contentView =
                LayoutInflater.from(context).inflate(R.layout.gp_privacy_pop_window, null, false);
        setContentView(contentView);
        TextView textPrivacyTitle = contentView.findViewById(R.id.textViewTitle);
        TextView textPrivacy = contentView.findViewById(R.id.textViewContent);
        TextView textAgree = contentView.findViewById(R.id.textViewAgree);
        //初始化拒绝按钮的点击事件
        TextView textDisAgree = contentView.findViewById(R.id.textViewDisagree);
        //初始化隐私协议和用户协议
        TextView textPrivacyPolicy = contentView.findViewById(R.id.textViewPrivacyPolicy);
        TextView textUserAgreement = contentView.findViewById(R.id.textViewUserAgreement);
        //隐私协议添加下划线
        SpannableString spannableStringPrivacy = new SpannableString(context.getString(R.string.str_privacy_policy));
        // The underline covers the whole localized string, from 0 to its length.
        spannableStringPrivacy.setSpan(new UnderlineSpan(), 0, spannableStringPrivacy.length(), 0);
        textPrivacyPolicy.setText(spannableStringPrivacy);
        //用户协议添加下划线
        SpannableString spannableStringUser = new SpannableString(context.getString(R.string.str_user_agreement));
        spannableStringUser.setSpan(new UnderlineSpan(), 0, spannableStringUser.length(), 0);
        textUserAgreement.setText(spannableStringUser);
        // 设置隐私协议和用户协议的点击事件
        textPrivacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "https://pages.example/web/h5template/8367b8e2-fc93-4fee-a777-37d4a0d177b0-language=en/dist/index.html";
                // This cast needs an Activity context, otherwise the tap throws
                // ClassCastException.
                openWebPage((Activity) context, url);
            }
        });
        textUserAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "https://pages.example/web/h5template/b8ff729d-e09f-4114-a8ee-29ac398ab649-language=en/dist/index.html";
                openWebPage((Activity) context, url);
            }
        });
        // The content may be encoded. If decodeContent returns an empty string or throws
        // IllegalArgumentException, the raw content is rendered as HTML instead. If item.content
        // is itself empty, nothing is set and the body keeps the layout's text.
        try {
            if (!TextUtils.isEmpty(item.content)) {
                String content = StringUtils.decodeContent(item.content);
                if (!TextUtils.isEmpty(content)) {
                    textPrivacy.setText(Html.fromHtml(content));
                } else {
                    textPrivacy.setText(Html.fromHtml(item.content));
                }

            }
        } catch (IllegalArgumentException e) {
            textPrivacy.setText(Html.fromHtml(item.content));
        }
        textAgree.setOnClickListener(v -> onAgreeClicked(v));

        // Only a first-version item that is not a special type gets the plain title. For example,
        // version 0 and not special gives str_gp_privacy_pop_title, while version 3, or any
        // special type, gives the update title.
        textPrivacyTitle.setText(item.version == 0 && !AppContentItemKtKt.isSpecialType(item) ? R.string.str_gp_privacy_pop_title : R.string.str_gp_privacy_pop_update_title);

        // Alert-style items offer a real choice, with "agree" and a visible disagree button. Other
        // items only get an acknowledge button, and their agree path is the only way out.
        if (AppContentItemKtKt.isAlertStyle(item)) {
            textAgree.setText(R.string.str_privaccy_agree);
            textDisAgree.setVisibility(View.VISIBLE);
            // The disagree listener is attached only in this branch, so onDisagreeClicked runs
            // only for alert-style items.
            textDisAgree.setOnClickListener(v -> onDisagreeClicked(item, v));
        } else {
            textAgree.setText(R.string.str_privaccy_got);
            textDisAgree.setVisibility(View.GONE);
        }
    }


    /**
     * The dialog is dismissed before the listener is told, so a listener that opens the next
     * screen does not have this dialog on top of it.
     */
    private void onAgreeClicked(View v) {
        dismiss();
        notifyAgreed();
    }


    /**
     * Consent is saved before the listener fires, so a listener that reads the privacy state
     * already sees it agreed. A null listener only skips the callback.
     */
    public final void notifyAgreed() {
        HomeConfigManager.INSTANCE.agreePrivacy();
        if (listener != null) {
            listener.onClick(this, DialogInterface.BUTTON_POSITIVE);
        }
    }

    /**
     * Unlike notifyAgreed, this stores nothing. It only passes BUTTON_NEGATIVE to the listener, if
     * one is set.
     */
    public final void notifyDisagreed() {
        if (listener != null) {
            listener.onClick(this, DialogInterface.BUTTON_NEGATIVE);
        }
    }

    private void onDisagreeClicked(AppContentResponse.Item item, View v) {
        dismiss();
        // Because only alert-style items reach this method, the test effectively asks whether type
        // is 1. Type 1 reports the refusal at once, and any other type asks again. This dialog is
        // already dismissed in both cases.
        if (AppContentItemKtKt.isAlertStyle(item) && item.type == 1) {
            notifyDisagreed();
        } else {
            // 二次确认框
            showSecondConfirm();
        }

    }

    /**
     * These static wrappers let the second dialog's callbacks reach the notify methods through the
     * outer instance.
     */
    public static void confirmAgree(PrivacyDialog privacyDialog) {
        privacyDialog.notifyAgreed();
    }

    public static void confirmDisagree(PrivacyDialog privacyDialog) {
        privacyDialog.notifyDisagreed();
    }

    public static Context getOwnerContext(PrivacyDialog dialog) {
        return dialog.context;
    }


    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Builds a second, non-cancelable dialog with two clickable links inside
     * str_privaccy_second_content. Its right button confirms the refusal and its left button
     * switches to agreement.
     */
    public void showSecondConfirm() {
        String content = getContext().getString(R.string.str_privaccy_second_content);
        SpannableString spannableString = new SpannableString(content);
        // The links are fixed character ranges, 21–37 and 42–56, so the resource text must keep
        // the linked words at exactly those offsets and be at least 56 characters long. This first
        // range opens the same page as the user agreement link.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                String url = "https://pages.example/web/h5template/b8ff729d-e09f-4114-a8ee-29ac398ab649-language=en/dist/index.html";
                openWebPage((Activity) getOwnerContext(PrivacyDialog.this),  url);
            }
        }, 21, 37, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // This second range opens the same page as the privacy policy link in the main dialog.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                String url = "https://pages.example/web/h5template/8367b8e2-fc93-4fee-a777-37d4a0d177b0-language=en/dist/index.html";
                openWebPage((Activity) getOwnerContext(PrivacyDialog.this), url);
            }
        }, 42, 56, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // Each button dismisses the confirmation dialog first, then calls the matching notify
        // method, so agreeing here still records consent. The dialog is shown through the
        // FragmentActivity's support fragment manager.
        VidAlertDialog.Builder builder = new VidAlertDialog.Builder();
        builder
                .setHasTitle(false)
                .setLayoutResId(R.layout.gp_privacy_secend_dialog).setCancelable(false)
                .setSpannableString(spannableString)
                .setHasLeftButton(true)
                .setRightButton(getContext().getString(R.string.str_privaccy_disagree_exit), new DialogController.DialogShowCallback() {
                    @Override
                    public void onDialog(DialogController dialog) {
                        dialog.dismiss();
                        confirmDisagree(PrivacyDialog.this);
                    }
                })
                .setLeftButton(getContext().getString(com.dordeno.vivashow.setting.R.string.str_privaccy_agree), new DialogController.DialogShowCallback() {
                    @Override
                    public void onDialog(DialogController dialog) {
                        dialog.dismiss();
                        PrivacyDialog.confirmAgree(PrivacyDialog.this);
                    }
                }).build().show(((FragmentActivity) context).getSupportFragmentManager());
    }

    /**
     * The URL is passed under the bundle key "u". If no IVidHybirdService is registered, the tap
     * does nothing.
     */
    public static void openWebPage(Activity context, String url) {
        Bundle bundle = new Bundle();
        bundle.putString("u", url);
        IVidHybirdService hybirdService = ModuleServiceMgr.getService(IVidHybirdService.class);
        if (hybirdService != null) {
            hybirdService.startPage(context, bundle);
        }
    }

    @Override
    public void show() {
        // This skips a second show, and also skips showing while the owning activity is finishing,
        // because adding a window then would fail.
        if (isShowing() || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }
        super.show();
        // The fade-in starts only after super.show(), once the content view is attached to the
        // dialog window.
        Animation animation = AnimationUtils.loadAnimation(context, android.R.anim.fade_in);
        contentView.startAnimation(animation);
    }
}
