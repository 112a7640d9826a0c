package com.dordeno.mediasource.link

import android.app.Activity
import android.content.Context
import com.dordeno.mediasource.link.export.ExportLinkWrapper
import com.dordeno.mediasource.link.import_.ContextLinkImporter
import com.dordeno.mediasource.link.import_.LinkImporter
import com.dordeno.mediasource.link.import_.SourceLinkImporter
import kotlin.LazyThreadSafetyMode

class QuLinkApp {

    companion object {
        //控制流程的单例
        val instance: QuLinkApp by lazy(
            mode = LazyThreadSafetyMode.SYNCHRONIZED,
            initializer = {
                QuLinkApp()
            }
        )
    }
    /**
     * Private so that instance is the only way to obtain a QuLinkApp.
     */
    private constructor() {
    }

    /**
     * Only one listener is kept; each setListener call replaces the previous one.
     */
    private var msLinkListener : LinkListener? = null

    fun setListener(listener: LinkListener) {
        msLinkListener = listener
    }

    internal fun getListener() : LinkListener? {
        return msLinkListener
    }

    fun exportLink(from:String, idOrName:String, baseLink:String){
        ExportLinkWrapper.reportExposure(from, idOrName, baseLink)
    }

    fun importLinks(act:Activity, callback: LinkResultCallback){
        LinkImporter.importLinks(act, callback)
    }

    fun importFromSource(adid:String?, oaid:String?, callback: LinkResultCallback){
        SourceLinkImporter.importFromSource(adid, oaid, callback)
    }

    fun importFromContext(ctx : Context){
        // Any Exception from importing is caught and printed, so this call never throws it to the
        // caller.
        try {
            ContextLinkImporter().importFromContext(ctx)
        } catch (e :Exception){
            e.printStackTrace()
        }
    }

    fun createLink(activity: Activity, baseLink:String, adid:String?,
                   oaid:String?,from:String,idOrName:String) : String? {
        // Passes null where createLinkWithBrowser passes a browser package name, and calls
        // openLink rather than openLinkWithListener.
        return ExportLinkWrapper.openLink(activity, baseLink, adid, oaid,
            from, idOrName, null)
    }

    /**
     * @param activity Activity 当前页面
     * @param baseLink String 导出链接(Link model=工程明码)
     * @param adid String? 广告标识
     * @param oaid String? oaid
     * @param from String 来源界面编码
     * @param idOrName String 模板唯一id
     * @param browserPackName String? 指定用于打开URL的浏览器包名
     */
    fun createLinkWithBrowser(activity: Activity, baseLink:String, adid:String?,
                   oaid:String?,from:String,idOrName:String, browserPackName:String?) : String? {
        // No click listener is passed, and isShare is false.
        return ExportLinkWrapper.openLinkWithListener(activity, baseLink, adid, oaid,
            from, idOrName, browserPackName, null,false)
    }

    /**
     * 制作link的同时加点击事件
     *  @param activity Activity 当前页面
     * @param baseLink String 导出链接(Link model=工程明码)
     * @param adid String? 广告标识
     * @param oaid String? oaid
     * @param from String 来源界面编码
     * @param idOrName String 模板唯一id
     * @param browserPackName String? 指定用于打开URL的浏览器包名
     * @param iQuLinkClickListener 拓展参数
     */
    fun createLinkWithClickListener(activity: Activity, baseLink:String, adid:String?,
                   oaid:String?,from:String,idOrName:String,
                   browserPackName:String?, iQuLinkClickListener: LinkClickListener?) : String? {
        // Same as createShareLink with isShare fixed to false.
        return  createShareLink(
            activity, baseLink, adid, oaid, from, idOrName, browserPackName, iQuLinkClickListener,false)
    }

    /**
     * 制作link的同时加点击事件
     * @param activity Activity 当前页面
     * @param baseLink String 链接
     * @param adid String? 广告标识
     * @param oaid String? oaid
     * @param from String 来源界面编码
     * @param idOrName String 模板唯一id
     * @param iQuLinkClickListener 拓展参数
     */
    fun createShareLink(activity: Activity, baseLink:String, adid:String?,
                                    oaid:String?,from:String,idOrName:String,
                                    browserPackName:String?, iQuLinkClickListener: LinkClickListener?,
                        isShare: Boolean) : String? {
        // Every link-creating method except createLink ends here with its own browser, listener
        // and isShare values; the result may be null.
        return ExportLinkWrapper.openLinkWithListener(activity,baseLink, adid, oaid, from, idOrName,
            browserPackName,iQuLinkClickListener,isShare)
    }

}
