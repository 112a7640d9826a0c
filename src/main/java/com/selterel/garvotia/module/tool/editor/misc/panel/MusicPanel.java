/*
 * Two listener styles coexist: Callback and MusicPanelListener2 are each called when set, in that
 * order, so a host can use either or both. The selection is a single index shared by the three
 * buttons; it lives in selectedPosition and refresh pushes it to the views. The setters may run
 * before the view exists, and initView then applies what they stored. dismiss tells both listeners
 * after the view is removed.
 */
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

    /**
     * The mast editors' listener: "Default" resets (onResetMusic), "More" edits (onEditMusic),
     * "None" takes the music off (onClearMusic; the button shows only with this listener).
     */
    public interface MusicPanelListener2 {
        void onResetMusic();

        void onClearMusic();

        default void onEditMusic() {
        }

        default void onPanelClosed() {
        }
    }

    private MusicPanelListener2 listener2;
    private TextView clearView;

    private Callback callback;
    /**
     * 0 means default, 1 more and 2 none; any other value, such as -1, selects nothing.
     */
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
            if (listener2 != null) {
                listener2.onResetMusic();
            }
        });
        moreView.setOnClickListener(v -> {
            if (callback != null) {
                callback.onMore();
            }
            if (listener2 != null) {
                listener2.onEditMusic();
            }
        });
        clearView = view.findViewById(R.id.tv_music_clear);
        // The None button's visibility is fixed when the view is first built, so setListener2 must
        // be called before the first show for the button to appear.
        clearView.setVisibility(listener2 != null ? View.VISIBLE : View.GONE);
        clearView.setOnClickListener(v -> {
            if (listener2 != null) {
                listener2.onClearMusic();
            }
        });
        refresh();
    }

    @Override
    public void release() {
        // Only the listeners are cleared; the selection stays, so a later show still marks the
        // last chosen item.
        callback = null;
        listener2 = null;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (callback != null) {
            callback.onClose();
        }
        if (listener2 != null) {
            listener2.onPanelClosed();
        }
    }

    public void setListener2(MusicPanelListener2 listener2) {
        this.listener2 = listener2;
    }

    /**
     * Selects the item at the index (0 default, 1 more, 2 none); -1 selects none of them.
     */
    public void refreshIndex(int index) {
        setSelectedPosition(index);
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
        // Any id other than -1 selects More: id 42 gives position 1, while -1 gives 0. This path
        // never selects None.
        selectedPosition = musicId == -1L ? 0 : 1;
        refresh();
    }

    public long getSelectedMusicId() {
        return selectedMusicId;
    }

    private void refresh() {
        // The views are null until initView runs, and initView calls refresh again to apply the
        // stored position.
        if (resetView == null) {
            return;
        }
        resetView.setSelected(selectedPosition == 0);
        moreView.setSelected(selectedPosition == 1);
        clearView.setSelected(selectedPosition == 2);
    }
}
