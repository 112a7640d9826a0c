/*
 * Tells the fragment's template pager adapter that one item was added at the front.
 */
package com.dordeno.vivashow.home.page

private suspend fun HomeFragment.notifyTemplateInserted() {
    viewPagerTemplateAdapter.notifyItemInserted(0)
}
