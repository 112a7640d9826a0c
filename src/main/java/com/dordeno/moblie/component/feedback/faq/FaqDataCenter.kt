/*
 * Fetches FAQ entries and groups them, by model code, into a question group and an optional course
 * group for an expandable list. The same mapping step refills dataMap with every entry, keyed by
 * config id. toConfigJson therefore only finds entries from the latest successful loadFaqList. The
 * client config supplies the language, the country, both model codes and whether the course group
 * is requested and shown.
 */
package com.dordeno.moblie.component.feedback.faq

import android.content.Context
import android.text.TextUtils
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.Gson
import com.dordeno.moblie.component.feedback.FeedbackCoreSingleton
import com.dordeno.moblie.component.feedback.R
import com.dordeno.moblie.component.feedbackapi.FeedbackApiProxy
import com.dordeno.moblie.component.feedbackapi.model.FAQResult
import io.reactivex.functions.Function
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject

class FaqDataCenter {
    companion object {
        /**
         * One shared instance, created on first access under a lock.
         */
        val instance: FaqDataCenter by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            FaqDataCenter()
        }
    }

    /**
     * Keeps the response order. It is cleared and refilled only when a load succeeds.
     */
    var dataMap: MutableMap<Int, FAQResult.FAQInfo> = LinkedHashMap()

    fun toConfigJson(configId: Int): String {
        // An id that is not in dataMap passes null to Gson, which gives the text "null".
        return Gson().toJson(dataMap[configId])
    }


    fun loadFaqList(ctx: Context): Single<List<MultiItemEntity>> {
        val param = JSONObject()
        val clientConfig = FeedbackCoreSingleton.instance.getClientConfig()
        param.put("lang", clientConfig.lang)
        param.put("country", clientConfig.country)
        val firstModel = clientConfig.faqModelCode
        // These fallback codes are used only when the config leaves a code null.
        val firstModelCode = if (firstModel == null) {
            "62007"
        } else {
            firstModel
        }
        val secondModel = clientConfig.courseModelCode
        val secondModelCode = if (secondModel == null) {
            "62006"
        } else {
            secondModel
        }

        // Example: with showCourse true and no codes set, modelCode is "62007,62006". With
        // showCourse false it is just "62007".
        param.put("modelCode", firstModelCode + if (clientConfig.showCourse) "," + secondModelCode else "")
        return FeedbackApiProxy.getFAQList(param).subscribeOn(Schedulers.io())
            .map(object : Function<FAQResult, List<MultiItemEntity>> {
                override fun apply(result: FAQResult): List<MultiItemEntity> {
                    if (result.success) {
                        val data = mutableListOf<MultiItemEntity>()
                        //问题Item
                        val questionGroup = FaqGroupItem().apply {
                            title = ctx.getString(R.string.qv_faq_title_question)
                            modelCode = firstModelCode
                            data.add(this)
                        }
                        // The course group is built even when hidden, so its entries still match
                        // below but are never added to data.
                        val courseGroup = FaqGroupItem().apply {
                            title = ctx.getString(R.string.qv_faq_title_course)
                            subTitle = ctx.getString(R.string.qv_faq_title_course_subtitle)
                            modelCode = secondModelCode
                        }
                        if (clientConfig.showCourse) {//有两条列表
                            data.add(courseGroup)
                        }

                        dataMap.clear()
                        // An entry whose model code matches neither group is kept in dataMap but
                        // not listed. If both codes are equal, the question group takes the entry.
                        result.data.forEach {
                            dataMap[it.vcmConfigId] = it
                            val child = FaqChildItem().apply {
                                title = it.configTitle
                                modelCode = it.modelCode
                                configId = it.vcmConfigId
                            }
                            if (TextUtils.equals(it.modelCode, questionGroup.modelCode)) {
                                questionGroup.addSubItem(child)
                            } else if (TextUtils.equals(it.modelCode, courseGroup.modelCode)) {
                                courseGroup.addSubItem(child)
                            }
                        }
                        // Flags the first and last child of each group. With one child, both flags
                        // land on that child.
                        if (questionGroup.hasSubItem()) {
                            questionGroup.getSubItem(0).isFirst = true
                            questionGroup.getSubItem(questionGroup.subItems.size - 1).isLast = true
                        }
                        if (courseGroup.hasSubItem()) {
                            courseGroup.getSubItem(0).isFirst = true
                            courseGroup.getSubItem(courseGroup.subItems.size - 1).isLast = true
                        }
                        return data
                    }
                    // An unsuccessful result becomes an error on the Single, and dataMap keeps its
                    // previous contents.
                    throw Throwable("request failed")
                }
            });
    }
}
