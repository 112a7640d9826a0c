/*
 * Declares a contract over a list of FakeObject values: add, remove, clear and read them, read a
 * selected subset, and expose an Output typed to BubbleDataOutput.
 */
package com.selterel.mobile.engineapi.api.subtitle.input;

import com.selterel.mobile.engine.Output;
import com.selterel.mobile.engineapi.api.subtitle.object.FakeObject;
import com.selterel.mobile.engineapi.api.subtitle.output.BubbleDataOutput;

import java.util.List;

public interface BubbleObjectManager {
    public List<FakeObject> getFakeObjects();
    public void clear();
    public void addFakeObject(FakeObject fakeObject);
    public void removeFakeObject(FakeObject fakeObject);
    public List<FakeObject> getSelectedFakeObjects();
    public Output<BubbleDataOutput> getOutput();
}
