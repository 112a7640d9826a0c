/*
 * A no-op implementation of the focus callback, so a user such as the capture screen overrides
 * only the callbacks it needs.
 */
package com.selterel.library.gallery.capture;

import com.selterel.moblle.camera.api.focus.FocusController;

public class FocusListenerAdapter implements FocusController.FocusCallback {

    @Override
    public void onFocusSuccess(float x, float y) {

    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onSuccess(Object object) {

    }

    @Override
    public void onFailed(String error) {

    }

}
