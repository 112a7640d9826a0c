/*
 * Public entry point of the composite SDK. Each method forwards to the shared CompositeEngine or
 * to RectUtils, and the private constructor with its holder class keeps a single client instance.
 * init must be called before composite, because the engine builds its executor and session id
 * there.
 */
package com.dordeno.mobile.engine.composite;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dordeno.mobile.engine.composite.api.ICompositeResultListener;
import com.dordeno.mobile.engine.composite.keep.Keep;
import com.dordeno.mobile.engine.composite.log.CLogger;
import com.dordeno.mobile.engine.composite.model.CompositeModel;
import com.dordeno.mobile.engine.composite.util.RectUtils;
import com.dordeno.mobile.platform.cloudcomposite.model.CloudCompositeQueryListResponse;
import com.dordeno.mobile.platform.httpcore.BaseResponse;

import io.reactivex.Observable;

@Keep
public class CompositeSdkClient {

    private CompositeSdkClient() {
    }

    public static CompositeSdkClient getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Returns 0 when the template can be composed locally and 2 otherwise.
     */
    @Deprecated
    public int checkCompositeSupportLocal(CompositeModel model) {
        return CompositeEngine.getInstance().checkCompositeSupport(model);
    }

    /**
     * When the model is not already force-cloud, the route is chosen after the config lookup, on
     * the RxJava IO scheduler. Results then come back through the listener.
     */
    public void composite(CompositeModel model, ICompositeResultListener listener) {
        CompositeEngine.getInstance().compose(model, listener);
    }

    public Observable<BaseResponse> delete(@NonNull String businessId) {
        return CompositeEngine.getInstance().deleteComposite(businessId);
    }

    public String getCompositeSupport() {
        return RectUtils.getEngineInfo();
    }

    /**
     * A null context is ignored. Otherwise the engine is initialised with the application context,
     * and SDK logging is set to level NONE.
     */
    public void init(Context context) {
        if (context == null) {
            return;
        }

        CompositeEngine.getInstance().init(context.getApplicationContext());
        CLogger.setLogLevel(CLogger.LogLevel.NONE);
    }


    public Observable<CloudCompositeQueryListResponse.Data> queryDetail(String taskId) {
        return CompositeEngine.getInstance().queryDetail(taskId);
    }

    public Observable<CloudCompositeQueryListResponse> queryList(int index, int count,
            int type) {
        return CompositeEngine.getInstance().queryList(index, count, type);
    }

    public Observable<BaseResponse> updateTitle(@NonNull String businessId, @NonNull String title) {
        return CompositeEngine.getInstance().updateTitle(businessId, title);
    }

    /**
     * Creates the single client when this holder class is first initialised.
     */
    public static class InstanceHolder {

        public static final CompositeSdkClient INSTANCE = new CompositeSdkClient();

        public static CompositeSdkClient getInstance() {
            return INSTANCE;
        }
    }


}
