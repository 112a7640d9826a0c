/*
 * Turns performance events into string maps and passes them to the listener given to setup, each
 * under a fixed event name. Page-based reports read the current page from lifecycleObserver, so
 * setup must run before them. Each report catches its own exceptions and prints them, so a failure
 * drops the event instead of reaching the caller.
 */
package com.dordeno.mobile.component.perf.inspector

object PerfReporter {
    private const val TAG = "APMUB"
    //anr触发
    private const val Dev_ANR_Trigger = "Dev_ANR_Trigger"
    /**
     * If this is read before setup, it throws UninitializedPropertyAccessException, which the
     * report's catch block swallows.
     */
    lateinit var lifecycleObserver: ActivityLifecycleObserver
    /**
     * While this is null, every report builds its map but sends nothing.
     */
    private var inspectorListener = null as InspectorListener?

    @JvmStatic fun reportAnrTrigger(map: HashMap<String, String>?) {
        try{
            val params = HashMap<String, String>()
            // The caller's entries go into a fresh map, so the caller's map is never changed.
            if(map != null){
                params.putAll(map)
            }
            // These keys are set after putAll, so they replace any "page" or "isAppForeground"
            // entries the caller passed in.
            params["page"] = lifecycleObserver.pageName()
            params["isAppForeground"] = AppStateMonitor.isAppForeground().toString()
            inspectorListener?.onEvent(Dev_ANR_Trigger, params)
        }catch (e:Exception){
            e.printStackTrace()
        }

    }

    @JvmStatic fun setup(
        listener: InspectorListener?,
        activityLifecycleObserver: ActivityLifecycleObserver
    ) {
        inspectorListener = listener
        lifecycleObserver = activityLifecycleObserver

    }

    fun reportUploadFailure(errorCode: Int, errorsg: String){
        try{
            val map = HashMap<String, String>()
            map["errorCode"] = errorCode.toString()
            map["errorsg"] = errorsg
            inspectorListener?.onEvent("Dev_OSS_Upload_Failed_Report", map)
        }catch (e: Exception){
            e.printStackTrace()
        }
    }

    fun reportPageAppear(pageInitDuration: Float){
        try{
            val map = HashMap<String, String>()
            map["page"] = lifecycleObserver.pageName()
            map["pageInitTime"] = pageInitDuration.toString()
            inspectorListener?.onEvent("Dev_ViewDidAppear", map)
        }catch (e: Exception){
            e.printStackTrace()
        }
    }

    fun reportSceneMemory(map: HashMap<String, String>){
        try{
            // The caller's map is passed on as it is, without a page or any other added keys.
            inspectorListener?.onEvent("Dev_Scene_Memory", map)
        }catch (e: Exception){
            e.printStackTrace()
        }
    }

    fun reportUrlError(url: String, errorsg: String){
        try{
            val map = HashMap<String, String>()
            map["errorsg"] = errorsg
            map["url"] = url
            inspectorListener?.onEvent("Dev_Url_Report_Error", map)
        }catch (e: Exception){
            e.printStackTrace()
        }
    }

}
