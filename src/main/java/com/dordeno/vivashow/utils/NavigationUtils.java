/*
 * Opens screens by routed URI strings. Activities go through FineRouter, while fragments are
 * resolved to a class and either shown as a dialog or hosted in a generic fragment activity. Most
 * wrappers build an Intent or Bundle and end in openMainActivityWithIntent or
 * openFragmentForResult, where requestCode -1 marks a plain open with no result. Saver and search
 * screens start through module services and are skipped when no service is registered.
 */
package com.dordeno.vivashow.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dordeno.vivashow.router.FineRouter;
import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.dordeno.vivashow.router.VivaFragmentRouter;
import com.dordeno.vivashow.router.v2.ModuleServiceV2;
import com.lorlavia.mobile.tools.service.template.VidTemplate;
import com.lorlavia.router.Router;
import com.selterel.garvotia.module.service.ISaverModuleService;
import com.selterel.garvotia.module.service.ISearchModuleService;

import org.json.JSONException;
import org.json.JSONObject;

public class NavigationUtils {

    public static void openTemplatePreview(Context context, VidTemplate template) {
        Intent intent = new Intent();
        intent.putExtra("extra_template", template);
        FineRouter.open(context, "http://home/PreviewRecommendActivity", intent);
    }

    public static void openMainActivity(Context context) {
        openMainActivityWithIntent(context, new Intent());
    }

    public static void openMainActivityWithIntent(Context context, Intent intent) {
        // Adds CLEAR_TOP to the caller's own Intent object, so the flag stays on it after the
        // call.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        FineRouter.open(context, "http://home/MainActivity", intent);
    }

    public static void openMainActivityWithIntentForResult(Context context, Intent intent, int requestCode) {
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Unlike openFragmentForResult, the requestCode goes to FineRouter.open with the context
        // as given; it is not cast to an Activity.
        FineRouter.open(context, "http://home/MainActivity", requestCode, intent);
    }


    @Deprecated
    public static void openLoginFragment(Context context, String from) {
        Bundle bundle = new Bundle();
        bundle.putString("from", from);
        // The caller's origin travels under the "from" key.
        openFragment(context, "http://login/LoginFragment", bundle);
    }

    public static void openFragment(Context context, String uriPath, Bundle bundle) {
        // -1 means no result is wanted.
        openFragmentForResult(context, uriPath, bundle, -1);
    }

    public static void openFragmentForResult(Context context, String uriPath, Bundle bundle, int requestCode) {
        Class fragmentClass = VivaFragmentRouter.findFragment(Uri.parse(uriPath));
        String path = uriPath.replace("http://", "");
        if (fragmentClass == null) {
            fragmentClass = Router.getFragmentClass(path);
        }
        if (fragmentClass == null) {
            fragmentClass = ModuleServiceV2.findFragment(path);
        }

        if (fragmentClass == null) {
            // An unregistered URI fails loudly here instead of opening nothing.
            throw new RuntimeException("Not find fragment match uri:" + uriPath);
        }

        // A dialog fragment is shown in place only when the context can supply a FragmentManager;
        // requestCode is not used in this branch. Any other fragment, or a dialog with a
        // non-FragmentActivity context, goes to the host activity.
        if (DialogFragment.class.isAssignableFrom(fragmentClass) && context instanceof FragmentActivity) {
            DialogFragment fragment = (DialogFragment) Fragment.instantiate(context, fragmentClass.getName(), bundle);
            // The class name doubles as the fragment tag.
            fragment.show(((FragmentActivity) context).getSupportFragmentManager(), fragmentClass.getName());
        } else {
            Intent intent = new Intent();
            // The host activity receives the class name and the Bundle under these two keys.
            intent.putExtra("SIMPLE_FRAGMENT_NAME", fragmentClass.getName());
            intent.putExtra("SIMPLE_FRAGMENT_EXTRA", bundle);
            // A result is requested only when both conditions hold; a non-Activity context with a
            // real requestCode falls back to a plain open, and no result comes back.
            if (context instanceof Activity && requestCode != -1) {
                FineRouter.openForResult((Activity) context, "http://base/SimpleFragmentActivity", requestCode, intent);
            } else {
                FineRouter.open(context, "http://base/SimpleFragmentActivity", intent);
            }
        }
    }

    public static void openFragmentWithIntent(Context context, String uriPath, Intent intent) {
        openFragmentWithIntentForResult(context, uriPath, intent, -1);
    }

    public static void openFragmentWithIntentForResult(Context context, String uriPath, Intent intent, int requestCode) {
        Bundle bundle = new Bundle();
        // A null intent, or one with no extras, yields an empty Bundle. Only extras are carried
        // over, not the action, data or flags.
        if (null != intent && null != intent.getExtras()) {
            bundle.putAll(intent.getExtras());
        }
        openFragmentForResult(context, uriPath, bundle, requestCode);
    }

    public static void openMainTab(Context context, String tab, String lastPage) {
        Intent intent = new Intent();
        // The tab value is passed raw here, while openMainTabGroup wraps its value in JSON under
        // the same key.
        intent.putExtra("mainactivity_tab_data", tab);
        intent.putExtra("extra_go_tab_from", lastPage);
        openMainActivityWithIntent(context, intent);
    }

    public static void openMainTabGroup(Context context, String tabGroup) {
        Intent intent = new Intent();
        JSONObject tabData = new JSONObject();
        try {
            if (!TextUtils.isEmpty(tabGroup)) {
                tabData.put("groupCode", tabGroup);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // e.g. "music" → {"groupCode":"music"}; a null or empty group still sends "{}".
        intent.putExtra("mainactivity_tab_data", tabData.toString());
        openMainActivityWithIntent(context, intent);
    }

    public static void openUCenter(Context context, String creatorId, String creatorName, String originUrl, String selfIntro, String lastPage) {
        Bundle bundle = new Bundle();
        bundle.putString("creatorId", creatorId);
        bundle.putString("avatarUrl", originUrl);
        bundle.putString("nickname", creatorName);
        bundle.putString("selfIntro", selfIntro);
        bundle.putString("fromSource", lastPage);
        openFragment(context, "http://tool/UCenterFragment", bundle);
    }

    public static void openSaver(Context context){
        ISaverModuleService service = ModuleServiceMgr.getService(ISaverModuleService.class);
        // With no registered saver service the call does nothing, and the caller gets no signal.
        if (service == null) {
            return;
        }
        service.startSaverActivity(context);
    }

    public static void openSearch(Context context){
        ISearchModuleService service = ModuleServiceMgr.getService(ISearchModuleService.class);
        if (service == null) {
            return;
        }
        service.startSearchActivity(context);
    }
}
