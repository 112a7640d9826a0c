/*
 * An activity that sets the editor layout, logs an error and finishes inside its own onCreate, so
 * a caller that starts it comes straight back without any result having been set.
 */
package com.selterel.garvotia.module.tool.editor.misc.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.selterel.garvotia.module.tool.editor.R;
import com.selterel.mobile.log.AppLogger;

/**
 * Host of the matting step that IEditorService.startMatting opens for templates that need a custom body cut-out; its screen is not written yet, so it closes at once.
 */
public class MattingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.module_tool_editor_activity_editor);
        AppLogger.error("MattingActivity", "editor not written");
        // Finishing here is the activity's whole work: nothing after onCreate runs any screen
        // logic.
        finish();
    }
}
