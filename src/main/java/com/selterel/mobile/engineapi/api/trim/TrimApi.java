/*
 * Defines trimming of the storyboard's first clip: set a range, read it back, commit it to
 * playback data and listeners, and build export parameters. TrimContext adds theme data access to
 * the engine context.
 */
package com.selterel.mobile.engineapi.api.trim;

import com.lorlavia.mobile.tools.service.tool.trim.bean.TrimOutParams;
import com.selterel.mobile.engine.Output;
import com.selterel.mobile.engineapi.api.ApiDependencies;
import com.selterel.mobile.engineapi.api.data.ThemeData;

import jallarix.engine.base.QRange;

public interface TrimApi extends ApiDependencies {

    interface TrimContext extends EngineContextProvider {
        ThemeData getDataApi();
    }

    QRange getRange();

    void setTrimRange(int start, int end);

    void commitTrim();

    TrimOutParams buildOutParams();

    Output<TrimListener> getOutput();
}
