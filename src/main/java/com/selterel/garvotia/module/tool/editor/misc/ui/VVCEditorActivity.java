package com.selterel.garvotia.module.tool.editor.misc.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.selterel.garvotia.module.tool.editor.R;
import com.selterel.mobile.log.AppLogger;

/**
 * Host of the VVC template editor that IEditorService.openVvcTemplateEditor opens; its editor fragment (TemplateVVCEditorFragment, which the VVC ui/*.kt extensions belong to) is not written yet, so it closes at once.
 */
public class VVCEditorActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.module_tool_editor_activity_editor);
        AppLogger.error("VVCEditorActivity", "editor not written");
        finish();
    }
}
