/*
 * Builds editor player fragments for the router and unregisters itself on release. Both factory
 * methods create an EditPlayerFragment and put an IPlayerApi.Mode in its argument bundle, keyed by
 * the Mode enum's class name. The slide variant also attaches a size listener.
 */
package com.selterel.mobile.engineapi.impl;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.lorlavia.lib.annotation.BranchAnnotation;
import com.lorlavia.lib.annotation.LeafAnnotation;
import com.lorlavia.lib.annotation.LeafType;
import com.lorlavia.mobile.tools.service.engine.EditPlayerService;
import com.lorlavia.mobile.tools.service.engine.EditPlayerViewSizeListener;
import com.selterel.mobile.engineapi.api.IPlayerApi;
import com.selterel.mobile.engineapi.player.EditPlayerFragment;

@LeafAnnotation(
        branch = @BranchAnnotation(name = "com.selterel.mobile.engineapi.RouterMetaInfo"),
        leafType = LeafType.SERVICE)
public class EditPlayerServiceImpl implements EditPlayerService {
    @Override
    public Fragment createPlayerFragment() {
        Bundle args = new Bundle();
        // The key is the Mode class name, so the fragment has to read its mode back with that same
        // key. Project selects the ordinary project player.
        args.putSerializable(IPlayerApi.Mode.class.getName(), IPlayerApi.Mode.Project);
        Fragment fragment = new EditPlayerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Fragment createSlidePlayerFragment(EditPlayerViewSizeListener sizeListener) {
        Bundle args = new Bundle();
        args.putSerializable(IPlayerApi.Mode.class.getName(), IPlayerApi.Mode.SlidePrj);
        EditPlayerFragment fragment = new EditPlayerFragment();
        fragment.setArguments(args);
        // The listener is set directly on the fragment instance rather than put in the bundle, so
        // it is not part of the saved arguments.
        fragment.setPlayerViewSizeListener(sizeListener);
        return fragment;
    }

    @Override
    public void onRelease() {
        // Removes the entry from the shared ModuleServiceMgr, keyed by the EditPlayerService
        // interface rather than this implementation class.
        ModuleServiceMgr.getInstance().removeService(EditPlayerService.class);
    }
}
