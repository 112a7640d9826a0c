/*
 * Plain Dialog whose content is built in code: one tappable row for each language that
 * LanguageUtils.loadIndianLanguages returns, in that order. A tap goes to select. select stores
 * the English community name, updates the community tag and the app language, and dismisses the
 * dialog. It posts the change event only when something changed.
 */
package com.dordeno.vivashow.home.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dordeno.vivashow.consts.PreferenceKeys;
import com.dordeno.vivashow.eventbus.EventBusHelper;
import com.dordeno.vivashow.eventbus.LanguageChangeEvent;
import com.dordeno.vivashow.language.LanguageInfo;
import com.dordeno.vivashow.setting.page.language.LanguageUtils;
import com.privatra.vivashow.library.commonutils.PrefUtils;

import java.util.List;

/**
 * Lets the user choose the community (an Indian language) whose templates the app shows. The
 * choice is stored (community tag, selected community name) and applied as the app's language;
 * a change is posted as a LanguageChangeEvent, which reloads the home screen. When shown at the
 * home tab the dialog can't be dismissed without a choice.
 */
public class CommunitySelectDialog extends Dialog {
    public final boolean isShowAtHomeTab;

    public CommunitySelectDialog(@NonNull Context context, boolean isShowAtHomeTab) {
        super(context);
        this.isShowAtHomeTab = isShowAtHomeTab;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A dialog that is not cancelable ignores both back and outside touches, so at the home
        // tab only a tap on a row closes it.
        setCancelable(!isShowAtHomeTab);
        LinearLayout list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        // The padding is 16 dp, which is 48 px at density 3. Rows use the full pad at the sides
        // and half of it above and below.
        int pad = (int) (16 * getContext().getResources().getDisplayMetrics().density);
        list.setPadding(pad, pad, pad, pad);
        List<LanguageInfo> languages = LanguageUtils.loadIndianLanguages();
        for (LanguageInfo info : languages) {
            TextView item = new TextView(getContext());
            item.setText(info.strLanDesc);
            item.setTextSize(18);
            item.setTextColor(0xFF222222);
            item.setPadding(pad, pad / 2, pad, pad / 2);
            item.setTag(info.strLanTag);
            item.setOnClickListener(v -> select(info));
            list.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        setContentView(list);
    }

    public void select(LanguageInfo info) {
        Context context = getContext();
        // The English name is written on every tap, even when the community stays the same.
        PrefUtils.putString(context, PreferenceKeys.systemCommunityEnglish, LanguageUtils.getEnglishName(info.strLanTag));
        boolean communityChanged = LanguageUtils.updateCommunityTag(context, info.strLanTag);
        // Both calls always run and keep their own results, so the language is saved even when the
        // community tag did not change.
        boolean languageChanged = LanguageUtils.saveAndApplyLanguage(context, info.strLanTag);
        dismiss();
        // Picking the current community and language again closes the dialog without posting, so
        // home does not reload.
        if (communityChanged || languageChanged) {
            EventBusHelper.getGlobalBus().post(LanguageChangeEvent.getInstance());
        }
    }
}
