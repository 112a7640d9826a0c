/*
 * Adapts the shared TopMusicAdapter list for recommended music: no header by default, a more
 * header layout, a no music found footer, and item rows restyled with light text on a transparent
 * background. Tapping an item row toggles playback of that audio and a second control selects it,
 * both reported to RecommendActionListener. setItems turns a null list into an empty one and shows
 * the footer only in that case.
 */
package com.selterel.garvotia.module.tool.music.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlavia.mobile.tools.service.music.TopMediaItem;
import com.selterel.garvotia.module.tool.music.R;
import com.selterel.garvotia.module.tool.music.bean.AudioBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RecommendMusicAdapter extends TopMusicAdapter {

    private RecommendActionListener recommendListener;
    private Context recommendContext;

    /**
     * Gives empty bodies for every callback, so callers override only the ones they need; the
     * play, stop, select and more callbacks are called from this adapter's holders.
     */
    public static class RecommendActionListener implements OnItemActionListener {

        public void onMoreClick() {

        }

        public void onItemStop(AudioBean audio) {

        }

        @Override
        public void onItemClick(AudioBean audio) {

        }

        public void onItemPlay(AudioBean audio) {

        }

        @Override
        public void onUseClick(int position, AudioBean audio) {

        }

        @Override
        public void onFavoriteChanged(AudioBean audio, int position) {

        }

        @Override
        public void onTrimClick(AudioBean audio) {

        }

        public void onItemSelect(AudioBean audio) {

        }

        @Override
        public void onClickNext() {

        }
    }

    public RecommendMusicAdapter(Context context, RecommendActionListener listener) {
        super(context, listener);

        // The header stays hidden unless a caller turns it on later.
        setHasHeader(false);
        this.recommendListener = listener;
        this.recommendContext = context;
    }


    @Override
    public RecyclerView.ViewHolder createFooterViewHolder(ViewGroup parent) {
        return new EmptyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_no_music_found, parent, false));
    }

    @Override
    public RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent) {
        return new MoreViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_music_recommend_more, parent, false));
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(View v) {
        return new RecommendItemViewHolder(v);
    }

    @Override
    public void setItems(List<AudioBean> items, Map<String, TopMediaItem> map) {

        // A null list is replaced by an empty list before reaching the parent and shows the no
        // music footer; any non-null list, even an empty one, hides it.
        if (items == null) {
            items = new ArrayList<>();
            setHasFooter(true);
        } else {
            setHasFooter(false);
        }

        super.setItems(items, map);
    }

    public class MoreViewHolder extends RecyclerView.ViewHolder {

        public MoreViewHolder(View itemView) {
            super(itemView);

            itemView.setOnClickListener(this::onMoreViewClick);
        }

        private void onMoreViewClick(View v) {

            if (recommendListener != null) {

                recommendListener.onMoreClick();
            }


        }


    }

    public class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(View itemView) {
            super(itemView);
        }


    }

    public class RecommendItemViewHolder extends TopMusicAdapter.TopMusicHolder {

        public RecommendItemViewHolder(View itemView) {
            super(itemView);

            // Colors are set once when the holder is created, so every recycled row keeps this
            // look.
            itemView.setBackgroundColor(Color.TRANSPARENT);

            musicNameText.setTextColor(Color.WHITE);

            int color = recommendContext.getResources().getColor(R.color.music_recommend_item_subtitle);
            artistNameText.setTextColor(color);
            infoText.setTextColor(color);


        }

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void bind(int position) {
            // These listeners are set after super.bind so they are the ones in place when binding
            // ends, and the lyric and favorite buttons stay hidden on recommended rows.
            super.bind(position);

            lrcButton.setVisibility(View.INVISIBLE);
            favoriteButton.setVisibility(View.INVISIBLE);

            rootView.setOnClickListener(this::onToggleClick);
            postView.setOnClickListener(this::onSelectClick);

        }

        private void onToggleClick(View v) {

            // Rows without an audio id can't be compared with the selection, so taps on them do
            // nothing.
            if (audio == null || audio.getNetBean() == null || audio.getNetBean().getAudioid() == null) {
                return;
            }

            if (recommendListener == null) {
                return;
            }

            // Compares by audio id, not by reference: tapping the selected track stops it and
            // clears the selection, and tapping any other plays it and makes it the selection.
            boolean isStop = selectedAudio != null && TextUtils.equals(selectedAudio.getNetBean().getAudioid(), audio.getNetBean().getAudioid());

            if (isStop) {

                recommendListener.onItemStop(audio);

                setSelectedAudio(null);
            } else {
                recommendListener.onItemPlay(audio);

                setSelectedAudio(audio);
            }
        }


        private void onSelectClick(View v) {

            // An audio without a TopMediaItem shows the download progress instead of the use
            // label; one with it shows the use label.
            useText.setVisibility(audio.getTopMediaItem() == null ? View.GONE : View.VISIBLE);
            downloadProgress.setVisibility(audio.getTopMediaItem() == null ? View.VISIBLE : View.GONE);

            if (recommendListener != null) {
                recommendListener.onItemSelect(audio);
            }
        }
    }
}
