/*
 * Supplies the editor host with its fragment: createEditor returns a new TemplateVVCEditorFragment
 * on every call, whatever editor type it is given.
 */
package com.selterel.garvotia.module.tool.editor.misc.ui;

import androidx.fragment.app.Fragment;

import com.lorlavia.mobile.tools.service.tool.editor.EditorType;

/**
 * Host of the VVC template editor that IEditorService.openVvcTemplateEditor opens: the VVC editor
 * (TemplateVVCEditorFragment, which the VVC ui/*.kt extensions belong to) in the editor host's
 * frame, with the host's back and exit dialogs.
 */
public class VVCEditorActivity extends EditorActivity {

    @Override
    protected Fragment createEditor(EditorType type) {
        return new TemplateVVCEditorFragment();
    }
}
