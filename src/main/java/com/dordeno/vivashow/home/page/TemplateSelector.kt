/*
 * Maps a TemplateItemModel to its VidTemplate, as a function value that can be passed to
 * transforms such as map.
 */
package com.dordeno.vivashow.home.page

import com.dordeno.vivashow.home.adapter.model.TemplateItemModel
import com.lorlavia.mobile.tools.service.template.VidTemplate

internal val toVidTemplate: (TemplateItemModel) -> VidTemplate = {
    it.getVidTemplate()
}
