/*
 * Hosts exactly one editor fragment, tagged "editor", in fl_editor_container, and passes back
 * presses and exit choices between that fragment and the user. onCreate picks the fragment from
 * the EditorType extra, copies all intent extras into its arguments and commits synchronously. On
 * recreation the fragment manager restores the existing fragment instead. A back press goes to the
 * hosted editor's onBackClick, and the editor answers through showExitDialog or
 * showExportingExitDialog, whose buttons notify the template editor or finish the activity.
 */
package com.selterel.garvotia.module.tool.editor.misc.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.dordeno.vivashow.dialog.VidAlertDialog;
import com.dordeno.vivashow.editor.EditorCallback;
import com.lorlavia.mobile.tools.service.template.VidTemplate;
import com.lorlavia.mobile.tools.service.tool.editor.EditorType;
import com.selterel.garvotia.module.tool.editor.R;
import com.selterel.garvotia.module.tool.editor.misc.manager.ExportQuitDialogHelper;
import com.selterel.garvotia.module.tool.editor.misc.manager.ExportQuitListener;
import com.selterel.mobile.log.AppLogger;

/**
 * Host of the editors that IEditorService opens (EditorServiceImpl): it reads the editor type
 * from the intent and shows the editor of that type with the intent's extras as its arguments;
 * template and template-beats projects get the template editor, clips and lyric videos the normal
 * editor, cloud (Mast) templates the mast editor (VVCEditorActivity: the VVC editor). Back goes to the editor, which
 * asks this host for the exit dialogs (EditorCallback).
 */
public class EditorActivity extends AppCompatActivity implements EditorCallback {

    private static final String TAG = "EditorActivity";
    private static final String FRAGMENT_TAG = "editor";

    private EditorType editorType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.module_tool_editor_activity_editor);
        // Read even when restoring, so the field is set in both cases; a missing extra leaves it
        // null, which createEditor does not map.
        editorType = (EditorType) getIntent().getSerializableExtra(EditorType.class.getName());
        // After recreation the fragment manager has already restored the editor under its tag;
        // adding another would give two editors.
        if (savedInstanceState != null) {
            return;
        }
        Fragment fragment = createEditor(editorType);
        if (fragment == null) {
            AppLogger.error(TAG, "no editor for type " + editorType);
            finish();
            return;
        }
        // The arguments are a copy of the extras, separate from the intent's bundle, and an empty
        // Bundle when there are none, so the editor always gets non-null arguments.
        fragment.setArguments(getIntent().getExtras() == null ? new Bundle() : new Bundle(getIntent().getExtras()));
        // commitNow adds the fragment before onCreate returns, so getEditor can find it by tag
        // straight away, for example on an early back press.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_editor_container, fragment, FRAGMENT_TAG)
                .commitNow();
    }

    /**
     * Maps each type to a new fragment; for example, TemplateBeats gives TemplateEditorFragment,
     * and any other type, including null, gives null, which onCreate logs before finishing.
     */
    protected Fragment createEditor(EditorType type) {
        if (type == EditorType.Template || type == EditorType.TemplateBeats) {
            return new TemplateEditorFragment();
        }
        if (type == EditorType.Normal || type == EditorType.NormalCamera || type == EditorType.WhatsApp
                || type == EditorType.PIP || type == EditorType.Lyric) {
            // the normal editor: gallery, camera, WhatsApp and picture-in-picture clips, lyric videos
            return new EditorFragment();
        }
        if (type == EditorType.TemplateMast) {
            return new TemplateMastEditorFragment();
        }
        return null;
    }

    private Fragment getEditor() {
        return getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
    }

    @Override
    public void onBackPressed() {
        // Each known editor handles back itself, usually by asking for one of the exit dialogs
        // below; a fragment of any other kind gets the default back behaviour.
        Fragment editor = getEditor();
        if (editor instanceof TemplateEditorFragment) {
            ((TemplateEditorFragment) editor).onBackClick();
        } else if (editor instanceof EditorFragment) {
            ((EditorFragment) editor).onBackClick();
        } else if (editor instanceof TemplateMastEditorFragment) {
            ((TemplateMastEditorFragment) editor).onBackClick();
        } else if (editor instanceof TemplateVVCEditorFragment) {
            ((TemplateVVCEditorFragment) editor).onBackClick();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Both callbacks close the host whichever choice the user made.
     */
    @Override
    public void onConfirm() {
        finish();
    }

    @Override
    public void onCancel() {
        finish();
    }

    @Override
    public void showExitDialog() {
        // Left button: leave. The template editor is first told onBackConfirm, and every editor
        // then ends with the activity finishing. Right button: stay. The dialog closes and only
        // the template editor is told onBackCancel.
        VidAlertDialog.Builder builder = new VidAlertDialog.Builder()
                .setHasTitle(false)
                .setMessage(getString(R.string.str_editor_exit_message))
                .setHasLeftButton(true)
                .setLeftButton(getString(R.string.str_tools_back_remove_enter), dialog -> {
                    dialog.dismiss();
                    Fragment editor = getEditor();
                    if (editor instanceof TemplateEditorFragment) {
                        ((TemplateEditorFragment) editor).onBackConfirm();
                    }
                    finish();
                })
                .setRightButton(getString(R.string.str_tools_back_remove_cancel), dialog -> {
                    dialog.dismiss();
                    Fragment editor = getEditor();
                    if (editor instanceof TemplateEditorFragment) {
                        ((TemplateEditorFragment) editor).onBackCancel();
                    }
                });
        builder.build().show(getSupportFragmentManager());
    }

    @Override
    public void showExportingExitDialog() {
        // The template comes from the intent's ARG_TEMPLATE extra and is passed to both the report
        // and the dialog as it is, possibly null. Confirming finishes the host, and cancelling
        // only closes the dialog.
        VidTemplate template = getIntent().getParcelableExtra("ARG_TEMPLATE");
        ExportQuitDialogHelper.INSTANCE.reportExportQuitClick(this, template);
        ExportQuitDialogHelper.INSTANCE.createExportQuitDialog(this, new ExportQuitListener() {
            @Override
            public void onConfirm() {
                finish();
            }

            @Override
            public void onCancel() {
            }
        }, template).show(getSupportFragmentManager());
    }
}
