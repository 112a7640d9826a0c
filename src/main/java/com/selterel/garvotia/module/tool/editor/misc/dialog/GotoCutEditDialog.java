/*
 * Prompt dialog that offers to open the current template's project file in a separate editor app
 * and reports each choice to analytics. The constructor fills the layout, wires the close and
 * submit buttons, reports an exposure event and checks once whether the target app is installed.
 * Submit finds the template's .vvc file on an IO thread, then on the main thread builds a share
 * link and launches it through MediaSourceLauncher. show and dismiss wrap the content in fades,
 * and the real dismiss waits for the fade-out.
 */
package com.selterel.garvotia.module.tool.editor.misc.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dynamicload.framework.util.FrameworkUtil;
import com.privatra.vivashow.library.commonutils.AppBuildFlags;
import com.privatra.jallarix.common.AppConstants;
import com.privatra.jallarix.common.FileUtils;
import com.dordeno.mobile.platform.mediasource.MediaSourceLauncher;
import com.dordeno.mobile.platform.mediasource.link.MediaSourceShareLink;
import com.dordeno.mobile.platform.mediasource.link.ShareLinkParams;
import com.dordeno.vivashow.manager.LoadingManager;
import com.dordeno.vivashow.utils.AnalyticsAgent;
import com.dordeno.vivashow.utils.SimCardUtil;
import com.lorlavia.mobile.tools.service.template.VidTemplate;
import com.selterel.grow.remoteconfig.RemoteConfigManager;
import com.selterel.garvotia.module.tool.editor.R;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 跳转剪同款逻辑
 */
public class GotoCutEditDialog extends Dialog {

    public Context context;
    public VidTemplate template;
    public View contentView;
    public String categoryName;

    // 跳转剪同款的跳转的 app 是否已经安装
    public boolean appInstalled;

    public GotoCutEditDialog(@NonNull Context context,
                             String msgInfo,
                             String categoryName,
                             VidTemplate template) {
        super(context, R.style.FullscreenDialog);
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.module_tool_dialog_goto_cut_edit, null, false);
        this.setContentView(contentView);
        this.context = context;
        this.template = template;
        this.categoryName = categoryName;
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable());
        }
        // Outside touches do not close the dialog; closing goes through the close button, which
        // reports an operation first.
        setCanceledOnTouchOutside(false);

        TextView tvContent = contentView.findViewById(R.id.tv_content);
        TextView tvSubmit = contentView.findViewById(R.id.tv_submit);
        TextView tvBottomHint = contentView.findViewById(R.id.tv_bottom_hint);
        ImageView ivClose = contentView.findViewById(R.id.iv_close);

        if (!TextUtils.isEmpty(msgInfo)) {
            tvContent.setText(msgInfo);
        }

        ivClose.setOnClickListener(this::onCloseClicked);
        tvSubmit.setOnClickListener(v->onSubmitClicked(template,v));

        reportExposure();
        // Read once here, so the operation codes sent later reflect the install state at
        // construction time.
        appInstalled = isAppInstalled(context);
    }

    /**
     * Uses the Dialog's own dismiss because the overridden one only animates and schedules this
     * method. It closes only while the host is an Activity that is not finishing and the dialog is
     * still showing.
     */
    private void dismissIfActive() {
        if (null != context
                && context instanceof Activity
                && !((Activity) context).isFinishing()
                && isShowing()) {
            GotoCutEditDialog.super.dismiss();
        }
    }

    private void onCloseClicked(View view) {
        // Operation codes sent by this dialog: 2 and 4 mean close with and without the app
        // installed. 1 and 3 mean the same for a submit that found a file, and -100 means a submit
        // with no project file.
        if (appInstalled) {
            reportOperation(2);
        } else {
            reportOperation(4);
        }
        dismiss();
    }

    private void onSubmitClicked(VidTemplate template, View view) {
        // The file checks and the move run on an IO thread, and the result arrives on the main
        // thread because launchEditor shows UI. Errors are only printed, so a failed move gives
        // the user no feedback.
        Observable.create((ObservableOnSubscribe<String>) emitter -> {
                    // Prefers the file already in VVC_DIR; if only the old location has it, it is
                    // moved there first, so both cases emit the same new path. An empty string
                    // means neither exists.
                    String vvcName = template.getTtid().concat(".vvc");
                    String oldVvcPath = AppConstants.ROOT_PATH + AppConstants.OLD_VVC_DIR + vvcName;
                    String newVvcPath = AppConstants.VVC_DIR + vvcName;
                    if (FileUtils.isFileExists(newVvcPath)) {
                        emitter.onNext(newVvcPath);
                    } else if (FileUtils.isFileExists(oldVvcPath)) {
                        FileUtils.moveFileToDirectory(oldVvcPath, AppConstants.VVC_DIR);
                        emitter.onNext(newVvcPath);
                    } else {
                        emitter.onNext("");
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        this::launchEditor,
                        Throwable::printStackTrace
                );
    }

    private void launchEditor(String vvcPath) throws Exception {
        if (!TextUtils.isEmpty(vvcPath)) {
            if (appInstalled) {
                reportOperation(1);
            } else {
                reportOperation(3);
            }
            String shareLink = buildShareLink(vvcPath);
            // The loading dialog stays up until the launcher calls clearTemplateCache, which only
            // dismisses it.
            LoadingManager.showDialog(getContext());
            // The cast needs the dialog to have been built with an Activity context.
            MediaSourceLauncher.launch((Activity) context, "mast_vvc_edit", "", shareLink,
                    "", GotoCutEditDialog::clearTemplateCache);
        } else {
            reportOperation(-100);
        }
    }

    public static void clearTemplateCache() {
        LoadingManager.dismiss();
    }

    @Override
    public void dismiss() {
        // The fade-out plays on the content view, and dismissIfActive is posted to run 400 ms
        // later.
        Animation dismissAnimation = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_out);
        contentView.startAnimation(dismissAnimation);
        contentView.postDelayed(this::dismissIfActive, 400);
    }

    public final String buildShareLink(String vvcPath) {
        ShareLinkParams params = new ShareLinkParams();
        params.appName = "vivacut";
        params.domain = getShareDomain();
        params.campaign = "mast2cut";
        params.adset = template.getTtidLong() + "";
        JSONObject todoContent = new JSONObject();
        JSONObject extra = new JSONObject();
        try {
            todoContent.put("url", vvcPath);
            todoContent.put("ttid", template.getTtidLong() + "");
            extra.put("todocontent", todoContent);
            extra.put("todocode", 500003);
            params.extra = extra.toString();
            return MediaSourceShareLink.createShareLink(params);
        } catch (JSONException e) {
            e.printStackTrace();
            // On a JSON failure the link is empty, and launchEditor still passes it to the
            // launcher.
            return "";
        }
    }

    public final String getShareDomain() {
        String domainCustomConfig = RemoteConfigManager.getInstance().getString(
                AppBuildFlags.IS_DEBUG || AppBuildFlags.IS_TEST_BUILD ?
                        "debug_edit_cut_deeplink_v_1_2_2"
                        : "RELEASE_EDIT_CUT_DEEPLINK_V_1_2_2");

        Map<String, String> domainMap = new HashMap<>();
        try {
            // Expects a JSON array of objects with "country" and "domain". A later entry for the
            // same country overwrites an earlier one, and a parse error keeps the entries read
            // before it.
            JSONArray jsonArray = new JSONArray(domainCustomConfig);
            for (int i = 0; i < jsonArray.length(); i++) {
                domainMap.put(jsonArray.getJSONObject(i).optString("country"), jsonArray.getJSONObject(i).optString("domain"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String countryCode = SimCardUtil.getCountryCode(getContext());
        String domain;
        // E.g. config [{"country":"ID","domain":"d1"}] with SIM country ID yields d1; any other
        // country, or an empty or unparsable config, falls back to the fixed default domain.
        if (domainMap.containsKey(countryCode)) {
            domain = domainMap.get(countryCode);
        } else {
            domain = "https://api-sgp.vivacut.com";
        }
        return domain;
    }

    public boolean isAppInstalled(Context context) {
        PackageManager packageManager = context.getPackageManager();
        boolean installed = false;
        try {
            // Succeeds only when the package is installed; NameNotFoundException leaves installed
            // false.
            packageManager.getPackageInfo("com.videoeditorpro.android", PackageManager.GET_SIGNING_CERTIFICATES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {

        }
        return installed;
    }

    public void reportExposure() {
        HashMap<String, String> mapEvent = new HashMap<>();
        mapEvent.put("ttid", template.getTtid());
        // Template_name prefers the title from the template data and falls back to getTitle when
        // that is empty; reportOperation sends the same fields plus the operation code.
        if (!TextUtils.isEmpty(template.getTitleFromTemplate()))
            mapEvent.put("Template_name", template.getTitleFromTemplate());
        else {
            mapEvent.put("Template_name", template.getTitle());
        }
        mapEvent.put("Template_type", template.getTypeName());
        mapEvent.put("template_subtype", template.getSubtype());
        mapEvent.put("Category_Name", categoryName);
        AnalyticsAgent.getUserBehaviorService().onKVEvent(FrameworkUtil.getContext(), "Cut_Edit_Rule_Exposure_V1_2_1", mapEvent);
    }

    public void reportOperation(int operationType) {
        HashMap<String, String> mapEvent = new HashMap<>();
        mapEvent.put("Operation_and_installed", String.valueOf(operationType));
        mapEvent.put("ttid", template.getTtid());
        if (!TextUtils.isEmpty(template.getTitleFromTemplate()))
            mapEvent.put("Template_name", template.getTitleFromTemplate());
        else {
            mapEvent.put("Template_name", template.getTitle());
        }
        mapEvent.put("Template_type", template.getTypeName());
        mapEvent.put("template_subtype", template.getSubtype());
        mapEvent.put("Category_Name", categoryName);
        AnalyticsAgent.getUserBehaviorService().onKVEvent(FrameworkUtil.getContext(), "Cut_Edit_Rule_operation_V1_2_1", mapEvent);
    }

    @Override
    public void show() {
        super.show();

        Animation showAnimation = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in);
        contentView.startAnimation(showAnimation);

    }
}
