/*
 * Turns each template-group response from an RxJava stream into a TemplatePackage. The count goes
 * to one optional callback. Every entry in data is copied field by field, in order, into a
 * TemplatelistBean, and the assembled package goes to the other callback. Stream errors and
 * completion reach only the package callback, as code 123 and onFinish.
 */
package com.selterel.garvotia.template.net

import com.dordeno.wecycle.module.db.entity.TemplatePackage
import com.lorlavia.mobile.common.service.RetrofitCallback
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class TemplateGroupObserver(private val packageCallback: RetrofitCallback<com.dordeno.wecycle.module.db.entity.TemplatePackage>?, private val countCallback: RetrofitCallback<Int>?) :
    Observer<com.dordeno.vivashow.entity.SpecificTemplateGroupResponseExt> {

    override fun onSubscribe(d: Disposable) {}
    override fun onNext(response: com.dordeno.vivashow.entity.SpecificTemplateGroupResponseExt) {
        // When packageCallback is null nothing is reported, not even the count.
        packageCallback?.let {
            val list: MutableList<TemplatePackage.TemplatelistBean> = ArrayList()
            // The count is sent before data is checked, so it arrives even when no package
            // follows.
            countCallback?.onSuccess(response.count)
            // Null data ends onNext here through a non-local return out of the inline let, so no
            // package is delivered; an empty list instead yields a package with an empty
            // templatelist.
            if (response.data == null) {
                return
            }
            response.data!!.forEach {
                val bean = TemplatePackage.TemplatelistBean()
                bean.orderno = it.orderNo
                bean.appmincode = it.appmincode
                bean.appmaxcode = it.appmaxcode
                bean.appmincodeFromTemplate = it.appmincodeFromTemplate
                bean.appmaxcodeFromTemplate = it.appmaxcodeFromTemplate
                // Several bean fields take the FromTemplate variant of the source field, for
                // example icon from iconFromTemplate and title from titleFromTemplate.
                bean.icon = it.iconFromTemplate
                bean.subTcid = it.subTcid
                bean.showImage = it.showImg

                bean.title = it.titleFromTemplate
                bean.templateImgLength = it.templateImgLength
                bean.templateExtend = it.templateExtend
                bean.templateurl = it.downUrl
                bean.points = it.points
                bean.duration = it.duration
                bean.audioFlag = it.audioFlag
                bean.intro = it.introFromTemplate
                bean.templateTextLength = it.templateTextLength
                bean.previewtype = it.previewtype
                bean.lang = it.lang
                bean.event = it.event
                bean.height = it.height
                bean.ver = it.version
                bean.previewurl = it.previewurl
                bean.scenecode = it.sceneCode
                bean.author = it.author
                // templateCode fills both ttid and, further down, templateCode.
                bean.ttid = it.templateCode
                bean.likecount = it.likecount
                // size becomes text through toString on the source value.
                bean.size = it.size.toString()
                bean.publishtime = it.publishTime
                bean.width = it.width
                bean.tcid = it.tcid
                bean.eventFromTemplateInfo = it.eventFromTemplateInfo
                bean.templateCode = it.templateCode
                bean.templateRule = it.templateRule
                bean.titleFromTemplate = it.titleFromTemplate
                bean.newFlag = it.newFlag
                bean.hotFlag = it.hotFlag
                bean.recommendFlag = it.recommendFlag
                bean.extendFromTemplateInfoCountry = it.extendFromTemplateInfoCountry
                bean.creatorAddress = it.creatorAddress
                bean.creatorAvatarUrl = it.creatorAvatarUrl
                bean.creatorBirthday = it.creatorBirthday
                bean.creatorCountry = it.creatorCountry
                bean.creatorExtendInfo = it.creatorExtendInfo
                bean.creatorGender = it.creatorGender
                bean.creatorId = it.creatorId
                bean.creatorLanguage = it.creatorLanguage
                bean.creatorName = it.creatorName

                bean.traceId = it.traceId
                list.add(bean)
            }
            // Only templatelist is set on the new package here.
            val tp = TemplatePackage()
            tp.templatelist = list
            packageCallback?.onSuccess(tp)
        }
    }

    /**
     * countCallback hears nothing of stream errors or completion; only packageCallback receives
     * them.
     */
    override fun onError(e: Throwable) {
        packageCallback?.onError(123, e.toString())
    }

    override fun onComplete() {
        packageCallback?.onFinish()
    }
}
