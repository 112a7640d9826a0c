/*
 * Holds the outcome of composing a slide project: an error code, the resulting session, a
 * template-missing flag, the project path and optional cloud make and query responses.
 * SlideProjectComposer fills errCode, slideShowSession and templateMissing.
 */
package com.dordeno.mobile.engine.composite.local.slider;

import com.dordeno.mobile.engine.composite.model.CloudMakeResponse;
import com.dordeno.mobile.engine.composite.model.CloudQueryResponse;
import com.dordeno.mobile.platform.cloudcomposite.model.CloudCompositeMakeResponse;
import com.dordeno.mobile.platform.cloudcomposite.model.CloudCompositeQueryResponse;

import java.io.Serializable;

import jallarix.engine.slideshowsession.QSlideShowSession;

/**
 * 拼接返回结果值。
 *
 */
public class QEComposePrjResult implements Serializable {

    /**
     * 0-成功，否则为错误码
     */
    public int errCode = 0;

    /**
     * 拼接成功后的 slideShowSession
     */
    public QSlideShowSession slideShowSession;

    /***
     * set when a template is reported missing while the session loads
     */
    public boolean templateMissing;

    /*** path of prj file*/
    public String prjPath;

    public CloudMakeResponse mCloudMakeResponse;

    public CloudQueryResponse mCloudQueryResponse;

    public CloudCompositeQueryResponse mQueryResponse;

    public CloudCompositeMakeResponse.Data mData;

    /**
     * Depends only on errCode. A result with templateMissing set but errCode 0 still counts as a
     * success.
     */
    public boolean isSuccess() {
        return errCode == 0;
    }

    /**
     * Prints only errCode, the session and templateMissing. prjPath and the cloud responses are
     * left out.
     */
    @Override
    public String toString() {
        return "QEComposePrjResult{" +
                "errCode=" + errCode +
                ", slideShowSession=" + slideShowSession +
                ", templateMissing=" + templateMissing +
                '}';
    }
}
