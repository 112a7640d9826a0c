/*
 * Binds the upload-log screen's widgets from a root view and forwards date-row and upload-button
 * taps to the listener. A tap on the title closes the listener's activity, and the stored device
 * id is shown as selectable text. setListener must be called before the user can tap, because each
 * click handler reads listener only when it fires.
 */
package com.dordeno.vivashow.setting.view.impl;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privatra.vivashow.library.commonutils.PrefUtils;
import com.dordeno.vivashow.setting.R;
import com.dordeno.vivashow.setting.view.UploadLogView;
import com.dordeno.vivashow.wiget.VivaShowTitleView;

public class UploadLogViewImpl implements UploadLogView {

    public UploadLogViewImpl.ViewHolder2 holder;
    public UploadLogView.UploadLogListener listener;

    public UploadLogViewImpl(View rootView) {
        holder = new UploadLogViewImpl.ViewHolder2(rootView);

        holder.dateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSelectDate();
            }
        });

        holder.uploadLogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onUploadLog();
            }
        });

        holder.titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.getActivity().finish();
            }

        });
        // A no-argument ColorDrawable is transparent; setting alpha 0 here and on the bottom line
        // hides the title bar's backdrop and divider.
        holder.titleView.setBackground(new ColorDrawable());
        holder.titleView.getBackground().setAlpha(0);
        holder.titleView.getBottomLine().setAlpha(0f);

        // 显示DeviceId到界面
        String deviceId = PrefUtils.getString(rootView.getContext(), "device_id", "");
        // The id comes from the preference key "device_id" and is empty when none was stored;
        // making the text selectable lets the user copy it.
        holder.deviceIdText.setText(deviceId);
        holder.deviceIdText.setTextIsSelectable(true);
    }

    @Override
    public void setUploadDate(String date) {
        holder.uploadDateText.setText(date);
    }

    @Override
    public void setListener(UploadLogListener listener) {
        this.listener = listener;
    }

    /**
     * Looks up the widgets once, so the constructor and setUploadDate reuse them instead of
     * searching the layout again.
     */
    public class ViewHolder2 {
        public RelativeLayout dateLayout;
        public TextView uploadLogButton;
        public TextView uploadDateText;
        public VivaShowTitleView titleView;
        public TextView deviceIdText;

        public ViewHolder2(View rootView) {
            dateLayout = rootView.findViewById(R.id.selectDateLayout);
            uploadLogButton = rootView.findViewById(R.id.uploadLog);
            uploadDateText = rootView.findViewById(R.id.uploadDate);
            titleView = rootView.findViewById(R.id.titleView);
            // 添加DeviceId显示
            deviceIdText = rootView.findViewById(R.id.deviceId);
        }
    }

}
