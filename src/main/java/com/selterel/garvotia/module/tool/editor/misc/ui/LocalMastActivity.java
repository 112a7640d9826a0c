package com.selterel.garvotia.module.tool.editor.misc.ui;

/**
 * Host of the local cloud-template ("local Mast") editor that IEditorService.openLocalMastTemplateEditor
 * opens with EditorType.TemplateMast: the mast editor (TemplateMastEditorFragment, whose tab and
 * export-cover callbacks are the LocalMast*.kt of this folder) in the editor host's frame.
 */
public class LocalMastActivity extends EditorActivity {
}
