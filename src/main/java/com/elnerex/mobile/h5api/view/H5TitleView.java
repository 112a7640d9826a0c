/*
 * The view that a page puts at its top, with a title, an options button and back handling.
 */
package com.elnerex.mobile.h5api.view;

import android.view.View;

/** The title bar of a page. */
public interface H5TitleView {
    View getContentView();

    /**
     * H5NavigationBar receives the WebView's title through the ACTION_RECEIVED_TITLE event.
     */
    void setTitle(String title);

    /** The options button at the end of the bar. */
    View getOptionMenu();

    /** Runs when the back button is tapped. */
    void setOnBackListener(View.OnClickListener listener);
}
