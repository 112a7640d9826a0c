package com.selterel.garvotia.module.tool.editor.misc.panel;

import android.view.View;
import android.widget.TextView;

import com.selterel.garvotia.module.tool.editor.R;

/**
 * The template editor's music panel: "Default" puts the template's own music back (onReset),
 * "More" opens the music library (onMore). The chosen one is shown selected: the default after a
 * reset, "More" once a library track is applied (its top-music id, -1 for none).
 */
public class MusicPanel extends BasePanel {

    public interface Callback {
        void onReset();

        void onMore();

        void onClose();
    }

    private Callback callback;
    private int selectedPosition = 0;
    private long selectedMusicId = -1L;
    private TextView resetView;
    private TextView moreView;

    @Override
    public int getLayoutId() {
        return R.layout.module_tool_editor_panel_music;
    }

    @Override
    public void initView(View view) {
        resetView = view.findViewById(R.id.tv_music_reset);
        moreView = view.findViewById(R.id.tv_music_more);
        resetView.setOnClickListener(v -> {
            if (callback != null) {
                callback.onReset();
            }
        });
        moreView.setOnClickListener(v -> {
            if (callback != null) {
                callback.onMore();
            }
        });
        refresh();
    }

    @Override
    public void release() {
        callback = null;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (callback != null) {
            callback.onClose();
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        refresh();
    }

    public void setSelectedMusicId(long musicId) {
        selectedMusicId = musicId;
        selectedPosition = musicId == -1L ? 0 : 1;
        refresh();
    }

    public long getSelectedMusicId() {
        return selectedMusicId;
    }

    private void refresh() {
        if (resetView == null) {
            return;
        }
        resetView.setSelected(selectedPosition == 0);
        moreView.setSelected(selectedPosition == 1);
    }
}
