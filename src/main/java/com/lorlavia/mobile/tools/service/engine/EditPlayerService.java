/*
 * Service interface that supplies the editor's player fragments: a plain one, or a slide one that
 * reports view sizes to a listener.
 */
package com.lorlavia.mobile.tools.service.engine;

import androidx.fragment.app.Fragment;

import com.dordeno.vivashow.router.IBaseKeepProguardService;

public interface EditPlayerService extends IBaseKeepProguardService {
    Fragment createPlayerFragment();

    Fragment createSlidePlayerFragment(EditPlayerViewSizeListener listener);
}
