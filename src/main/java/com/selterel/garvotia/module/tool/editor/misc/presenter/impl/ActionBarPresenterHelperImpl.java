/*
 * Bridges engine playback data to the editor's progress view. The control forwards progress, total
 * progress and bar type to the progress view, which is looked up from the callback on each call. A
 * playback listener feeds engine changes into that control. The constructor seeds the total
 * progress, so the bar is right before the first change event arrives.
 */
package com.selterel.garvotia.module.tool.editor.misc.presenter.impl;

import android.graphics.Rect;
import android.view.View;

import com.lorlavia.mobile.tools.service.tool.editor.EditorActionBarControl;
import com.selterel.mobile.engineapi.api.data.DataListener;
import com.selterel.garvotia.module.tool.editor.misc.presenter.ActionBarPresenter;

public class ActionBarPresenterHelperImpl implements ActionBarPresenter {

    public EditorActionBarControl control;
    public ActionBarPresenterCallback request;

    public ActionBarPresenterHelperImpl(ActionBarPresenterCallback request) {
        this.request = request;

        // The control is created before the listener is registered and before the seed call at the
        // end, because both of them go through it.
        control = new EditorActionBarControl() {
            @Override
            public void setProgress(int progress) {
                // No caching: the progress view is fetched from the callback on every call, so the
                // callback must return it for as long as the engine fires events.
                request.getProgressView().setProgress(progress);
            }

            @Override
            public void setTotalProgress(int totalProgress) {
                request.getProgressView().setTotalProgress(totalProgress);
            }

            @Override
            public void setType(Type type) {
                switch (type) {
                    case NoProgress:
                        request.getProgressView().setActionBarVisibility(View.VISIBLE);
                        request.getProgressView().setSeekBarVisibility(View.GONE);
                        break;
                    case HasProgress:
                        request.getProgressView().setActionBarVisibility(View.VISIBLE);
                        request.getProgressView().setSeekBarVisibility(View.VISIBLE);
                        break;
                    // Only the action bar is hidden here; the seek bar keeps whatever visibility
                    // it had, and it matters again when the type returns to NoProgress or
                    // HasProgress.
                    case Gone:
                        request.getProgressView().setActionBarVisibility(View.GONE);
                        break;
                }
            }
        };

        // Progress and total progress pass through control, while play state goes straight to the
        // view. Window, cover-progress and frame-size events are ignored.
        request.getEngine().getDataApi().getPlaybackData().getListeners().register(new DataListener() {
            @Override
            public void onWindowSizeChanged(Rect videoWindow) {

            }

            @Override
            public void onTotalProgressChanged(int totalProgress) {
                control.setTotalProgress(totalProgress);
            }

            @Override
            public void onPlayStateChanged(boolean isPlaying) {
                request.getProgressView().setPlayingState(isPlaying);
            }

            @Override
            public void onCoverProgressChanged(int coverProgress) {

            }

            @Override
            public void onProgressChanged(int progress) {
                control.setProgress(progress);
            }

            @Override
            public void onFrameSizeChanged(int frameWidth, int frameHeight) {

            }
        });
        // Change events only report later updates, so the current total is read once here; for
        // example, a 30000 total is applied at once rather than on the next change.
        getControl().setTotalProgress(request.getEngine().getDataApi().getPlaybackData().getTotalProgress());
    }

    @Override
    public EditorActionBarControl getControl() {
        return control;
    }
}
