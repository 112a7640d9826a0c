/*
 * Builds the list of music tabs. It holds a "popular" tag marked with language tag "en" and a
 * "local" tag with no language tag, both labelled with localized strings from the given context.
 * When no ILanguageService is registered, it returns an empty list instead.
 */
package com.selterel.garvotia.module.tool.music.module;

import android.content.Context;

import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.lorlavia.mobile.common.service.language.ILanguageService;
import com.lorlavia.mobile.tools.service.music.MusicTagBean;
import com.selterel.garvotia.module.tool.music.R;

import java.util.ArrayList;
import java.util.List;

public class MusicTagProvider {

    public List<MusicTagBean> getMusicTags(Context context) {
        List<MusicTagBean> musicTagBeanList = new ArrayList<>();
        // The service is only checked for presence. None of its methods are called here.
        ILanguageService languageService = ModuleServiceMgr.getService(ILanguageService.class);
        if (languageService != null) {
            MusicTagBean popular = new MusicTagBean();
            popular.setLangTag("en");
            popular.setDescription(context.getString(R.string.str_popular));
            musicTagBeanList.add(popular);

            MusicTagBean localBean = new MusicTagBean();
            localBean.setDescription(context.getString(R.string.str_local));
            musicTagBeanList.add(localBean);
        }
        return musicTagBeanList;
    }
}
