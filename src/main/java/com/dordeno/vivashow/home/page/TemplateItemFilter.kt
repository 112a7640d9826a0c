package com.dordeno.vivashow.home.page

import com.dordeno.vivashow.home.adapter.model.TemplateItemModel

// Skips items whose type is 1, 2, 3 or 4
internal val templateItemFilter: (TemplateItemModel) -> Boolean = {
    !(it.getItemType() == 3 ||
            it.getItemType() == 4 ||
            it.getItemType() == 1 ||
            it.getItemType() == 2)
}
