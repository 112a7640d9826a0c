/*
 * Names a scenario and ties it to preference-backed data of the same name.
 */
package com.elnerex.mobile.h5core.core;

import com.elnerex.mobile.h5api.api.H5Data;
import com.elnerex.mobile.h5api.api.H5Scenario;
import com.elnerex.mobile.h5core.data.H5PrefData;

public class H5ScenarioImpl implements H5Scenario {
    public static final String TAG = "H5Scenario";
    private H5Data data;
    private String name;

    public H5ScenarioImpl(String name) {
        setName(name);
    }

    public H5Data getData() {
        return this.data;
    }

    public String getName() {
        return this.name;
    }

    public void setData(H5Data data) {
        this.data = data;
    }

    /**
     * Setting a name replaces the data with a new H5PrefData for that name, discarding any object
     * given to setData; the constructor goes through here.
     */
    public void setName(String name) {
        this.name = name;
        this.data = new H5PrefData(name);
    }
}
