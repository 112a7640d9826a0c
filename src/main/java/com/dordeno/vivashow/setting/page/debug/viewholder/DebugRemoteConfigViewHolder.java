/*
 * Inflates the remote-config debug layout once and keeps direct references to its switch row,
 * labels, value input and apply/clear buttons, so the page that owns it can fill and wire the
 * views without repeated lookups.
 */
package com.dordeno.vivashow.setting.page.debug.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dordeno.vivashow.setting.R;

public class DebugRemoteConfigViewHolder {
    public final View rootView;

    public final Button applyButton;
    public final Button clearButton;

    public final TextView debugSwitchText;
    public final EditText remoteConfigValueInput;
    public final TextView remoteConfigText;
    public final TextView remoteConfigDefaultText;

    public final RelativeLayout layoutRemoteConfigSwitch;
    public DebugRemoteConfigViewHolder(Context context) {
        // Inflating with a null parent leaves the root unattached, so the caller must add rootView
        // to a container; every lookup below searches only this inflated tree.
        rootView = LayoutInflater.from(context).inflate(R.layout.debug_remote_config_layout, null);

        layoutRemoteConfigSwitch = rootView.findViewById(R.id.layoutIsOpenRemoteConfig);
        debugSwitchText = rootView.findViewById(R.id.debugSwitchTextView);
        remoteConfigValueInput = rootView.findViewById(R.id.setRemoteConfigDebugValue);
        applyButton =  rootView.findViewById(R.id.applySetRemoteTest);
        clearButton =  rootView.findViewById(R.id.clearSetRemoteTest);
        remoteConfigText =  rootView.findViewById(R.id.debugRemoteConfigTv);
        remoteConfigDefaultText =  rootView.findViewById(R.id.debugRemoteConfigDefaultTv);
    }
}
