/*
 * Shows debug overrides as rows built in code. bind wires one RemoteConfigPage to a
 * DebugRemoteConfigViewHolder. Every button changes the page, calls commit to save the debug
 * config, then calls showState so the row shows what the page now reports. Only the encode-config
 * page is listed.
 */
package com.dordeno.vivashow.setting.page.debug;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.appcompat.app.AppCompatActivity;

import com.dordeno.vivashow.setting.page.debug.extView.EncodeConfigDebugItem;
import com.dordeno.vivashow.setting.page.debug.viewholder.DebugRemoteConfigViewHolder;

/**
 * Hidden debug settings (opened from the about screen): one row per remote-config override
 * (RemoteConfigPage), with its switch, its saved value, an input and apply / clear buttons.
 */
public class DebugSettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(list);
        setContentView(scroll);
        list.addView(bind(EncodeConfigDebugItem.create()).rootView);
    }

    private DebugRemoteConfigViewHolder bind(final RemoteConfigPage page) {
        final DebugRemoteConfigViewHolder holder = new DebugRemoteConfigViewHolder(this);
        holder.remoteConfigText.setText(page.getKeyName());
        showState(holder, page);
        holder.layoutRemoteConfigSwitch.setOnClickListener(v -> {
            // Flips the switch by writing the opposite of what isDefaultEnabled reports now.
            page.setEnabled(!page.isDefaultEnabled());
            page.commit();
            showState(holder, page);
        });
        // A tap on the label is forwarded to the switch layout, so a tap on either flips the
        // override exactly once.
        holder.debugSwitchText.setOnClickListener(v -> holder.layoutRemoteConfigSwitch.performClick());
        holder.applyButton.setText("Apply");
        holder.applyButton.setOnClickListener(v -> {
            // The input text is saved exactly as typed; an empty field saves an empty string.
            page.saveValue(holder.remoteConfigValueInput.getText().toString());
            page.commit();
            showState(holder, page);
        });
        holder.clearButton.setText("Clear");
        holder.clearButton.setOnClickListener(v -> {
            page.resetValue();
            page.commit();
            // The input is emptied so that it agrees with the shown saved value after a reset.
            holder.remoteConfigValueInput.setText("");
            showState(holder, page);
        });
        return holder;
    }

    private void showState(DebugRemoteConfigViewHolder holder, RemoteConfigPage page) {
        // Reads back from the page, never from the input field.
        holder.debugSwitchText.setText(page.isDefaultEnabled() ? "Override: on" : "Override: off");
        holder.remoteConfigDefaultText.setText(page.getSavedValue());
    }
}
