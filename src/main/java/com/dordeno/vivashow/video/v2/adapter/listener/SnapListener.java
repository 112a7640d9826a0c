/*
 * The callback of SnapOnScrollListener, called only when the settled page differs from the last
 * one reported.
 */
package com.dordeno.vivashow.video.v2.adapter.listener;

/** A paged list settled on a page: the page before (-1 the first time) and the new one. */
public interface SnapListener {
    void onSnap(int prePosition, int position);
}
