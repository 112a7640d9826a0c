package com.selterel.garvotia.module.tool.editor.misc.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.selterel.garvotia.module.tool.editor.R;
import com.selterel.mobile.log.AppLogger;

/**
 * Host of the local cloud-template ("local Mast") editor that IEditorService.openLocalMastTemplateEditor opens; its editor fragment (LocalMastFragment, which the LocalMast*.kt callbacks of this folder belong to) is not written yet, so it closes at once.
 */
public class LocalMastActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.module_tool_editor_activity_editor);
        AppLogger.error("LocalMastActivity", "editor not written");
        finish();
    }
}
