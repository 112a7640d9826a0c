/*
 * initData builds the language list in code: one TextView for each entry of
 * LanguageUtils.loadAllLanguages, with the entry whose tag equals the stored tag highlighted. Each
 * tap goes to select, which writes the stored values through LanguageUtils and PrefUtils. It posts
 * the change event on the global bus only when something changed, then finishes the activity.
 */
package com.dordeno.vivashow.setting.page;

import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dordeno.vivashow.base.BaseActivity;
import com.dordeno.vivashow.consts.PreferenceKeys;
import com.dordeno.vivashow.eventbus.EventBusHelper;
import com.dordeno.vivashow.eventbus.LanguageChangeEvent;
import com.dordeno.vivashow.language.LanguageInfo;
import com.dordeno.vivashow.setting.page.language.LanguageUtils;
import com.privatra.vivashow.library.commonutils.PrefUtils;

/**
 * The settings' community and language page: the app's languages, the chosen one marked. A tap
 * stores the choice (language tag, community tag, the community's English name that the settings
 * row shows), applies it as the app's locale, posts a LanguageChangeEvent when it changed (the
 * home reloads its templates) and closes the page.
 */
public class SettingLanguageActivity extends BaseActivity {

    @Override
    public void initData() {
        ScrollView scroll = new ScrollView(this);
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        // 16 dp in pixels. At density 2.0 this is 32, so each item gets 32 px at the sides and 16
        // px above and below.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        list.setPadding(pad, pad, pad, pad);
        // Tags are matched with String.equals, so the highlight needs an exact, case-sensitive
        // match.
        String current = LanguageUtils.getLanTag(this);
        for (LanguageInfo info : LanguageUtils.loadAllLanguages()) {
            TextView item = new TextView(this);
            item.setText(info.strLanDesc);
            item.setTextSize(18);
            item.setTextColor(info.strLanTag.equals(current) ? 0xFFFF5A1F : 0xFF222222);
            item.setSelected(info.strLanTag.equals(current));
            item.setPadding(pad, pad / 2, pad, pad / 2);
            item.setTag(info.strLanTag);
            item.setOnClickListener(v -> select(info));
            list.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        scroll.addView(list);
        setContentView(scroll);
    }

    public void select(LanguageInfo info) {
        PrefUtils.putString(this, PreferenceKeys.systemCommunityEnglish, LanguageUtils.getEnglishName(info.strLanTag));
        // Both updates are stored in locals before the test, so the || below cannot skip the
        // language save when the community has already changed.
        boolean communityChanged = LanguageUtils.updateCommunityTag(this, info.strLanTag);
        boolean languageChanged = LanguageUtils.saveAndApplyLanguage(this, info.strLanTag);
        if (communityChanged || languageChanged) {
            EventBusHelper.getGlobalBus().post(LanguageChangeEvent.getInstance());
        }
        // Finishes on every tap, even a tap on the language that is already chosen.
        finish();
    }
}
