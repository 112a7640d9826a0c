/*
 * Single callback that receives two FakeObject instances when a pairing changes.
 */
package com.selterel.mobile.engineapi.api.subtitle.output;

import com.selterel.mobile.engineapi.api.subtitle.object.FakeObject;

public interface FakeObjectPairListener {

    void onPairChanged(FakeObject pairObject, FakeObject sharedObject);

}
