/*
 * Callback reporting either the chosen template or that selection was cancelled.
 */
package com.selterel.library.gallery.panel;

import com.lorlavia.mobile.tools.service.template.VidTemplate;

public interface TemplateSelectionListener {

    void onTemplateSelected(VidTemplate template);

    void onSelectionCancelled();
}
