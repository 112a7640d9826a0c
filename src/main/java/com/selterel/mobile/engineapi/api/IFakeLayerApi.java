/*
 * Contract for an overlay layer that switches between Subtitle, Sticker and NULL display modes. It
 * reports selection, deselection, touch moves, and layer moves, scaling and rotation of the
 * touched object to the listener given through setListener.
 */
package com.selterel.mobile.engineapi.api;

import com.selterel.mobile.engineapi.api.subtitle.object.FakeObject;

public interface IFakeLayerApi {
    void setListener(FakeLayerListener fakeLayerListener);
    void setShowMode(ShowMode showMode);
    enum ShowMode{
       Subtitle,Sticker,NULL
    }
    interface FakeLayerListener{
        void onSelected(FakeObject fakeObject);

        void onDeselected(FakeObject fakeObject);

        void onTouchMoved(float eventX, float eventY);

        void onLayerMoved(float mCurrentX, float mCurrentY, boolean isClickInTitleBound);

        void onLayerScaled(float scalePercent, boolean isMirror);

        void onLayerRotated(float angle, boolean isMirror);

    }
}
