/*
 * Builds the engine layer view for the sticker editor from a context, player control and engine;
 * the nested callback gives the implementation access to the tab presenter.
 */
package com.selterel.garvotia.module.tool.editor.misc.presenter;

import android.content.Context;

import com.selterel.mobile.engineapi.api.IEnginePro;
import com.selterel.mobile.engineapi.api.IPlayerApi;
import com.selterel.garvotia.module.tool.editor.misc.selectbox.FakeEngineLayer;

public interface FakeLayerPresenter {

    /**
     * FakeEnginePresenterImpl inflates a new layer on every call and registers new engine
     * listeners each time.
     */
    FakeEngineLayer createFakeLayer(Context context, IPlayerApi.PlayerControl playerControl, IEnginePro engine);

    interface FakeLayerPresenterCallback {
        TabPresenter getTabPresenter();
    }
}
