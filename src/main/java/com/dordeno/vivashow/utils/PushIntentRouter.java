package com.dordeno.vivashow.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.dynamicload.framework.util.ContextHolder;
import com.privatra.vivashow.library.commonutils.PackageInfoUtil;
import com.privatra.vivashow.library.commonutils.GaidUtils;
import com.dordeno.vivashow.eventbus.EventBusHelper;
import com.dordeno.vivashow.eventbus.NeedBackToHomeEvent;
import com.dordeno.vivashow.eventbus.PushContentEvent;
import com.dordeno.vivashow.router.FineRouter;
import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.lorlavia.mobile.common.service.logupload.ILogUploadService;
import com.lorlavia.mobile.tools.service.template.TemplateListType;
import com.lorlavia.mobile.tools.service.tool.editor.IEditorService;
import com.selterel.grow.remoteconfig.RemoteConfigManager;
import com.selterel.mobile.log.AppLogger;
import com.selterel.garvotia.module.service.h5.IVidHybirdService;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class PushIntentRouter {

    public static final String TAG = "AppTodoMgr";

    /**
     * 打开特定的页面
     */
    public static void handleTodoCode(Activity activity, int todoCode, String todoContent, String from) {
        // Drops the handled flag and passes no extra bundle, so the analytics event for this path
        // never gets a "from" entry.
        dispatchTodoCode(activity, todoCode, todoContent, null, from);
    }

    /**
     * 打开特定的页面
     */
    public static boolean dispatchTodoCode(Activity activity, int todoCode, String todoContent, Bundle bundle, String from) {
        // Stays true for every listed code, including 630000, which does nothing; only the default
        // branch clears it.
        boolean handled = true;
        switch (todoCode) {
            case 630000:
                //do nothing
                break;
            case 61008:
                uploadTodoLog(todoContent);
                break;
            case 630008:
                postTodoContentEvent(activity, todoCode, todoContent, bundle);
                break;
            case 630007:
                NavigationUtils.openMainTab(activity, todoContent, from);
                break;
            case 62001:
                EventBusHelper.getGlobalBus().post(NeedBackToHomeEvent.newInstance("todoCode"));
                break;
            case 680001:
                openInBrowser(activity, todoContent);
                break;
            case 630006:
                gotoMagicPreviewPage(activity, todoContent, from);
                break;
            case 630009:
                openTopicListPage(activity, todoContent);
                break;
            case 61009:
                openMarketPage(activity, todoContent, bundle);
                break;
            case 902:
                // The content's top-level JSON fields become Bundle extras for the hybrid page,
                // with the caller's bundle layered on top.
                IVidHybirdService mHybirdService = ModuleServiceMgr.getService(IVidHybirdService.class);
                Bundle argBundle = new Bundle();
                try {
                    JSONObject jsonObject = new JSONObject(todoContent);
                    Iterator keys = jsonObject.keys();
                    while (keys.hasNext()) {
                        String next = (String) keys.next();
                        Object value = jsonObject.get(next);
                        // Only Integer, Boolean, String, Double and Float values are copied; other
                        // types, such as Long from large integers, nested objects, arrays and JSON
                        // null, are skipped.
                        if (value instanceof Integer) {
                            argBundle.putInt(next, (Integer) value);
                        } else if (value instanceof Boolean) {
                            argBundle.putBoolean(next, (Boolean) value);
                        } else if (value instanceof String) {
                            argBundle.putString(next, (String) value);
                        } else if (value instanceof Double) {
                            argBundle.putDouble(next, (Double) value);
                        } else if (value instanceof Float) {
                            argBundle.putFloat(next, (Float) value);
                        }
                    }
                    if (null != bundle) {
                        // Runs after the JSON copy, so caller bundle entries override JSON fields
                        // with the same key.
                        argBundle.putAll(bundle);
                    }
                    // Only the "url" extra gets GAID substitution, and it runs after the merge, so
                    // a url from the caller's bundle is also rewritten.
                    if (null != argBundle.getString("url")) {
                        argBundle.putString("url", replaceGaidPlaceholders(argBundle.getString("url")));
                    }
                } catch (JSONException e) {

                }
                // Runs even after a JSONException; if the content did not parse, the caller's
                // bundle was never merged and the page opens with whatever extras were set before
                // the failure.
                if (null != mHybirdService) {
                    mHybirdService.startPage(activity, argBundle);
                }
                break;
            default:
                handled = false;
                break;
        }
        HashMap<String, String> eventMap = new HashMap<>();
        // String concatenation turns a null content into the text "null" instead of failing.
        eventMap.put("code", todoCode + "");
        eventMap.put("content", todoContent + "");
        // The "from" key comes from the bundle rather than the from parameter, and an empty or
        // missing value is logged as "emptyFrom".
        if (null != bundle) {
            String from2 = bundle.getString("from");
            eventMap.put("from", TextUtils.isEmpty(from2) ? "emptyFrom" : from2);
        }
        if (AnalyticsAgent.getUserBehaviorService() != null) {
            AnalyticsAgent.getUserBehaviorService().onKVEvent(activity, "App_Jump_TodoCode_V1_0_0", eventMap);
        }
        return handled;
    }

    /**
     * 将 {GAID} 和 <gaid> 替换成真实的GAID
     */
    public static String replaceGaidPlaceholders(String todoContent) {
        // Null or empty input is returned unchanged before the GAID is looked up.
        if (TextUtils.isEmpty(todoContent)) {
            return todoContent;
        }
        String gaid = GaidUtils.getGaid(ContextHolder.getContext());
        // Keeps a null GAID from reaching replaceAll, which throws on a null replacement.
        if (TextUtils.isEmpty(gaid)) {
            gaid = "";
        }

        // 替换 {GAID}
        todoContent = todoContent.replaceAll("(?i)\\{gaid\\}", gaid);
        // Unlike the brace form, this placeholder is matched case-sensitively.
        todoContent = todoContent.replaceAll("<gaid>", gaid);
        return todoContent;
    }

    /**
     * Opens the market details page only when the installed version code is at or below the
     * content's "maxVersion". With version 120, "125" opens the page and "100" does nothing.
     */
    public static void openMarketPage(Activity context, String todoContent, Bundle bundle) {
        String marketStr = "";
        String packageName = "";
        int maxVersion = 0;

        if (!TextUtils.isEmpty(todoContent)) {
            try {
                JSONObject jsonObject = new JSONObject(todoContent);
                marketStr = jsonObject.optString("maxVersion");
                packageName = jsonObject.optString("package");
                int curVersion = PackageInfoUtil.getVersionCode(context);
                // A missing or non-numeric maxVersion makes optString return an empty or bad
                // string, so valueOf throws and the catch below skips the page.
                maxVersion = Integer.valueOf(marketStr);
                if (curVersion <= maxVersion) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    if (TextUtils.isEmpty(packageName)) {
                        // Package fallback order: the content's "package", then this remote-config
                        // value, then the app's own package.
                        packageName = RemoteConfigManager.getInstance().getString("RELEASE_MARKET_APP_ID_V_2_0");
                    }
                    if (TextUtils.isEmpty(packageName)) {
                        packageName = context.getPackageName();
                    }
                    intent.setData(Uri.parse("market://details?id=" + packageName));
                    context.startActivity(intent);
                }
            } catch (Exception e) {
                // Also catches ActivityNotFoundException, so a device with no market handler fails
                // without a crash.
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens the template editor for the content's "ttid", first opening the main tab unless
     * "skipHome" is true.
     */
    public static void gotoMagicPreviewPage(Activity context, String todoContent, String from) {
        if (TextUtils.isEmpty(todoContent)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(todoContent);
            AppLogger.info(TAG, "[gotoMagicPreviewPage] content: " + todoContent);
            String tTid = jsonObject.optString("ttid");
            boolean skipHome = jsonObject.optBoolean("skipHome", false);
            JSONObject todoObj = new JSONObject();
            todoObj.put("ttid", "asda");

            // A missing ttid stops here, before the main tab is opened.
            if (TextUtils.isEmpty(tTid)) {
                return;
            }

            // Open home tab.
            if (!skipHome) {
                // The whole content string is passed through to openMainTab, not only the ttid.
                NavigationUtils.openMainTab(context, todoContent, from);
            }
            // Open editor preview page.
            IEditorService editorService = ModuleServiceMgr.getService(IEditorService.class);
            // The editor needs a FragmentActivity, so other activities get only the main tab.
            if (context instanceof FragmentActivity) {
                int oriTcid = TemplateListType.mAst.tcid;
                int oriSubTcid = TemplateListType.mAst.subtcid;
                editorService.openTemplateEditorFromBanner((FragmentActivity) context, tTid
                        , String.valueOf(oriTcid), String.valueOf(oriSubTcid), from);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            AppLogger.error(TAG, "[gotoMagicPreviewPage] invalid id", e);
        }
    }

    public static void postTodoContentEvent(Activity context, int todoCode, String todoContent, Bundle bundle) {
        AppLogger.debug(TAG, "content:" + todoContent);
        PushContentEvent pushContentEvent = PushContentEvent.create();
        pushContentEvent.setText(todoContent);
        EventBusHelper.getGlobalBus().postSticky(pushContentEvent);

        Intent intent = new Intent();
        NavigationUtils.openMainActivityWithIntent(context, intent);
    }

    /**
     * Null content or a JSONException still opens the topic list, with groupCode left at its
     * initial value.
     */
    public static void openTopicListPage(Activity context, String todoContent) {
        String groupCode = "";
        if (todoContent != null) {
            try {
                JSONObject jsonObject = new JSONObject(todoContent);
                groupCode = jsonObject.optString("groupCode");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Intent intent = new Intent();
        intent.putExtra("groupCode", groupCode);
        FineRouter.open(context, "http://home/TopicListActivity", -1, intent);
    }

    public static void openInBrowser(Activity activity, String todoContent) {
        AppLogger.debug(TAG, "openInBrowser content:" + todoContent);
        if (!TextUtils.isEmpty(todoContent)) {
            try {
                JSONObject jsonObject = new JSONObject(todoContent);
                String url = jsonObject.optString("url");
                // Placeholders are replaced before the empty check; optString returns an empty
                // string for a missing url, and empty input passes through unchanged.
                url = replaceGaidPlaceholders(url);
                String browser = jsonObject.optString("browser");
                if (!TextUtils.isEmpty(url)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    // Only the browser value "chrome", in any case, pins the intent to Chrome; any
                    // other value leaves it to the system chooser.
                    if ("chrome".equalsIgnoreCase(browser)) {
                        intent.setPackage("com.android.chrome");
                    }
                    try {
                        activity.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                        // Retries with an unpinned VIEW intent, for example when Chrome is not
                        // installed; if this second start also fails, the exception is not caught
                        // here.
                        intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        activity.startActivity(intent);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the content's "date" field and hands it to the log upload service; invalid JSON is
     * logged and nothing is uploaded.
     */
    public static void uploadTodoLog(String todoContent) {
        String beforeDate = "";
        try {
            JSONObject jsonObject = new JSONObject(todoContent);
            beforeDate = jsonObject.optString("date");
            ILogUploadService logUploadService = ModuleServiceMgr.getService(ILogUploadService.class);
            // A missing log upload module is skipped quietly.
            if (logUploadService != null)
                logUploadService.upload(beforeDate, "todoCodeGetLog", 0x65);
        } catch (JSONException e) {
            e.printStackTrace();
            AppLogger.error("todoContent is illegal: " + todoContent);
        }
    }
}
