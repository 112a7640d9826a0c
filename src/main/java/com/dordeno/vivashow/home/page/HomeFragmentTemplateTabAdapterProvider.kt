/*
 * Returns a new TemplateTabAdapter on every call rather than sharing one instance.
 */
package com.dordeno.vivashow.home.page

import com.dordeno.vivashow.home.adapter.TemplateTabAdapter

private object HomeFragmentTemplateTabAdapterProvider: () -> TemplateTabAdapter {
    override operator fun invoke(): TemplateTabAdapter {
        return TemplateTabAdapter()
    }

}
