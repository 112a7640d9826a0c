// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh:SmartRefreshLayout, not served;
// the served io.github.scwang90 2.x kernel is built on the old support library): com.scwang.smartrefresh.layout.api.RefreshKernel.
package com.scwang.smartrefresh.layout.api;

/**
 * The library's moveSpinner, animSpinner and setState calls are absent here.
 */
public interface RefreshKernel {
    RefreshLayout getRefreshLayout();

    /** Whether the header wants the touch events itself while it shows. */
    RefreshKernel requestNeedTouchEventFor(RefreshHeader header, boolean request);
}
