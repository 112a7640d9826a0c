/*
 * Reports the next and close clicks on a preloaded unite popup to the analytics service. Each
 * click sends a key-value event carrying the item's title and config id, using the dialog model's
 * context.
 */
package com.dordeno.vivashow.home.page.home

import com.dordeno.mobile.platform.support.api.model.AppDialogResponse
import com.dordeno.vivashow.utils.AnalyticsAgent
import com.selterel.garvotia.module.service.dialog.IDialogService

/**
 * Clicks on the unite (62001) popup whose image was preloaded: each is reported with the
 * popup's title; both return false, so the dialog goes on and closes (true would keep it open).
 */
class PreloadImageListener(
    private val item: AppDialogResponse.Item,
    private val model: HomeDialogModel
) : IDialogService.UintiClickListener {

    override fun onClickNext(): Boolean {
        report("Rec_Dialog_Click_V1_0_0")
        return false
    }

    override fun onClose(): Boolean {
        report("Rec_Dialog_Close_V1_0_0")
        return false
    }

    private fun report(event: String) {
        val map = HashMap<String, String>()
        // A missing title is sent as an empty string; when no behavior service is present the
        // event is dropped.
        map["title"] = item.configTitle ?: ""
        map["configId"] = item.configId.toString()
        AnalyticsAgent.getUserBehaviorService()?.onKVEvent(model.context, event, map)
    }
}
