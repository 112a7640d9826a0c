/*
 * Declares a contract taking float x and y for two separate hit tests, holding a settable current
 * FakeObject beside previous and next ones, and exposing an Output typed to
 * FakeObjectPairListener.
 */
package com.selterel.mobile.engineapi.api.subtitle.input;

import com.selterel.mobile.engine.Output;
import com.selterel.mobile.engineapi.api.subtitle.object.FakeObject;
import com.selterel.mobile.engineapi.api.subtitle.output.FakeObjectPairListener;

public interface BubbleTouchManager {
    public void clear();
    public boolean isHit(float x, float y);
    public FakeObject getPrevious();
    public boolean isHitEdge(float x, float y);
    public FakeObject getCurrent();
    public void setCurrent(FakeObject fakeObject);
    public FakeObject getNext();
    public Output<FakeObjectPairListener> getOutput();
}
