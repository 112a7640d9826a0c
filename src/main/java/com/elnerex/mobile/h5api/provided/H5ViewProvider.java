/*
 * Declares a source of title bars that the container asks for when it builds a new page.
 */
package com.elnerex.mobile.h5api.provided;

import com.elnerex.mobile.h5api.view.H5TitleView;

/** Makes the title bar of new pages (set under H5ViewProvider's class name). */
public interface H5ViewProvider {
    H5TitleView createTitleView();
}
