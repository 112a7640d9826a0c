/*
 * Starts the search activity on behalf of the module service interface; onRelease has nothing to
 * free.
 */
package com.dordeno.vivashow.search;

import android.content.Context;
import android.content.Intent;

import com.dordeno.vivashow.search.page.SearchActivity;
import com.lorlavia.lib.annotation.LeafAnnotation;
import com.lorlavia.lib.annotation.LeafType;
import com.selterel.garvotia.module.service.ISearchModuleService;

/**
 * The search module's service: opens the template search screen (home's search button, through
 * NavigationUtils.openSearch).
 */
@LeafAnnotation(leafType = LeafType.SERVICE)
public class SearchModuleServiceImpl implements ISearchModuleService {

    @Override
    public void startSearchActivity(Context context) {
        Intent intent = new Intent(context, SearchActivity.class);
        // An activity started from a context that is not an Activity, such as the application,
        // needs FLAG_ACTIVITY_NEW_TASK, or the platform throws.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onRelease() {
    }
}
