// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh:SmartRefreshLayout, not served;
// the served io.github.scwang90 2.x kernel is built on the old support library): com.scwang.smartrefresh.layout.constant.RefreshState.
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    /**
     * Only five of the library's states; its loading, canceled, release and two-level states are
     * absent.
     */
    None, PullDownToRefresh, ReleaseToRefresh, Refreshing, RefreshFinish
}
