/*
 * The Builder gathers the context and the two cancel flags, and the constructor applies them to
 * the dialog at once. The layout is only set in onCreate, on the first show, and its OK view is
 * the dialog's one control, which dismisses it.
 */
package com.selterel.garvotia.module.tool.editor.misc.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.selterel.garvotia.module.tool.editor.R;

/**
 * A small prompt that tells the user more templates are on their way (the wheel's showMoreDialog).
 */
public class PromptDialog extends Dialog {

    public PromptDialog(Builder builder) {
        super(builder.context);
        setCancelable(builder.cancelable);
        setCanceledOnTouchOutside(builder.canceledOnTouchOutside);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.module_tool_editor_prompt_dialog);
        findViewById(R.id.tv_prompt_ok).setOnClickListener(v -> dismiss());
    }

    public static class Builder {
        private final Context context;
        private boolean cancelable = true;
        /**
         * Both flags default to true, so a dialog built without the setters closes on a back press
         * and on an outside touch.
         */
        private boolean canceledOnTouchOutside = true;

        public Builder(@NonNull Context context) {
            this.context = context;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }
    }
}
