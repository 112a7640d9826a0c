/*
 * A RecyclerView adapter that shows a list of audio entries, with an optional header row before
 * them and an optional footer row after them, and placeholder rows while no real data is loaded.
 * setItems fills the data list, or fills it with six placeholder entries when given null.
 * getItemCount and getItemViewType place the header and footer around that list. onBindViewHolder
 * hands item rows to TopMusicHolder.bind, which maps the adapter position back to a data index,
 * draws the row and wires click handlers that report to OnItemActionListener. The favorites list
 * is loaded from shared preferences, read by indexInFavorites and changed in memory by
 * toggleFavorite.
 */
package com.selterel.garvotia.module.tool.music.adapter;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.privatra.vivashow.library.commonutils.DensityUtils;
import com.privatra.vivashow.library.commonutils.ScreenUtils;
import com.privatra.vivashow.library.commonutils.SharedPrefsUtil;
import com.lorlavia.mobile.tools.service.music.TopMediaItem;
import com.selterel.garvotia.module.tool.music.R;
import com.selterel.garvotia.module.tool.music.bean.AudioBean;
import com.selterel.garvotia.module.tool.music.bean.MusicFavoriteBean;
import com.selterel.garvotia.module.tool.music.module.MusicListHelper;
import com.selterel.garvotia.module.tool.music.module.MusicEventTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TopMusicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    //Item num
    public static final int TYPE_ITEM = 1;
    //Foot num
    public static final int TYPE_FOOTER  = 3;
    //Header num
    public static final int TYPE_HEADER = 2;
    public static final int STATE_NORMAL = 1;
    public static final int STATE_LOADING = 2;
    public static final int STATE_EMPTY = 3;
    /**
     * Data rows only; with a header, the entry for adapter position p sits at index p - 1.
     */
    public List<AudioBean> items = new ArrayList<>();

    /**
     * Set only by setItems, which stores the caller's map reference instead of copying entries.
     */
    public Map<String, TopMediaItem> mediaItems = new HashMap<>();

    /**
     * True until setItems receives a non-null list; while true, rows draw as empty shells and the
     * trim, use and favorite listener calls are skipped.
     */
    public boolean placeholder = true;

    public Context context;

    public OnItemActionListener listener;

    /**
     * A value of 3 hides the favorite button on every row.
     */
    public int displayMode = 0;

    /**
     * Entries are matched by audio id through indexInFavorites, not by object identity.
     */
    public List<AudioBean> favorites = new ArrayList<>();

    /**
     * bind compares this by reference to choose text colors, but by audio id (ignoring case) to
     * show the edit layout.
     */
    public AudioBean selectedAudio;

    public boolean hasHeader;
    public boolean hasFooter;

    public boolean fullWidth;

    /**
     * Refreshes only when a different reference is passed; passing the current object again does
     * nothing.
     */
    public void setSelectedAudio(AudioBean audio) {
        if(selectedAudio != audio) {
            selectedAudio = audio;
            notifyDataSetChanged();
        }
    }

    public List<AudioBean> getData() {
        return items;
    }


    /**
     * Favorites are read with FAV_DATA_KEY as both store name and key; when nothing is stored, an
     * empty list is used so later lookups never see null. No refresh is sent because no rows exist
     * yet.
     */
    public TopMusicAdapter(Context context, OnItemActionListener listener) {
        super();
        this.context = context;
        this.listener = listener;
        String favoritesKey = MusicListHelper.FAV_DATA_KEY;
        MusicFavoriteBean bean = SharedPrefsUtil.getObject(favoritesKey, favoritesKey, MusicFavoriteBean.class);
        if(bean == null) {
            bean = new MusicFavoriteBean(new ArrayList<>());
        }
        favorites = bean.getList();
    }

    @Override
    public int getItemCount() {
        // Example: 10 data entries with both header and footer give 12 rows.
        int count = items.size();
        if (hasHeader)
            count++;
        if (hasFooter)
            count++;

        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // The header test runs first, so with an empty list plus header and footer, row 0 is the
        // header and row 1 the footer; 10 entries put the footer at row 11.
        if (hasHeader && position == 0)
            return TYPE_HEADER;
        if (hasFooter && position == getItemCount() - 1)
            return TYPE_FOOTER;

        return TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_ITEM) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.top_music_item, parent, false);
            // Width becomes screen width minus 25dp converted to pixels, overriding the inflated
            // layout width.
            if (fullWidth) {
                ViewGroup.LayoutParams lp = itemView.getLayoutParams();
                int margin = DensityUtils.dpToPx(context, 25);
                lp.width =  ScreenUtils.getScreenWidth(context) - margin;
                itemView.setLayoutParams(lp);
            }
            holder = createItemViewHolder(itemView);
        } else if (viewType == TYPE_FOOTER) {
            holder = createFooterViewHolder(parent);
        } else if (viewType == TYPE_HEADER) {
            holder = createHeaderViewHolder(parent);
        }

        return holder;
    }

    /**
     * Public and overridable, so a subclass can supply its own item holder; bind only runs for
     * TopMusicHolder instances.
     */
    public RecyclerView.ViewHolder createItemViewHolder(View view) {
        return new TopMusicHolder(view);
    }

    public RecyclerView.ViewHolder createFooterViewHolder(ViewGroup parent) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.vivashow_base_no_more_footer, parent, false);
        return new FooterViewHolder(itemView);
    }

    public RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.music_fragment_header,parent, false);
        return new HeaderViewHolder(itemView);
    }

    public Map<String, TopMediaItem> getMediaItems() {
        return mediaItems;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header and footer rows get no per-position binding; only item rows are filled in.
        if(holder instanceof TopMusicHolder) {
            ((TopMusicHolder) holder).bind(position);
        }
    }

    /**
     * The footer never shifts indexes because it follows the data. Example: with a header, adapter
     * position 3 maps to index 2.
     */
    public final int toDataPosition(int position) {
        if (hasHeader)
            position--;
        return position;
    }

    /**
     * Linear scan comparing audio ids; both the argument and every stored entry need a non-null
     * net bean and id. Returns -1 for an empty list or no match.
     */
    public final int indexInFavorites(AudioBean audio) {
        if(favorites != null && favorites.size() > 0) {
            for(int i = 0; i < favorites.size(); i++) {
                AudioBean cur = favorites.get(i);

                if(audio.getNetBean().getAudioid().equals(cur.getNetBean().getAudioid())) {
                    return i;
                }
            }
        }

        return -1;
    }

    public boolean isPlaceholder() {
        return placeholder;
    }

    /**
     * Re-reads the stored favorites and refreshes every row, so favorite icons match what is
     * saved.
     */
    public void reloadFavorites() {
        String favoritesKey = MusicListHelper.FAV_DATA_KEY;
        MusicFavoriteBean bean = SharedPrefsUtil.getObject(favoritesKey, favoritesKey, MusicFavoriteBean.class);
        if(bean == null) {
            bean = new MusicFavoriteBean(new ArrayList<>());
        }
        favorites = bean.getList();
        notifyDataSetChanged();
    }

    public void setDisplayMode(int mode) {
        displayMode = mode;
    }

    /**
     * A non-null list replaces the contents and leaves placeholder mode; null builds six
     * placeholder entries and keeps the previous media map.
     */
    public void setItems(List<AudioBean> items, Map<String, TopMediaItem> medias) {
        if(items != null) {
            int length = this.items.size();
            this.items.clear();

            // Uses the old length captured before clearing, so the removal range matches what was
            // shown.
            notifyItemRangeRemoved(0, length);

            this.items.addAll(items);
            mediaItems = medias;
            placeholder = false;
        } else {
            this.items = new ArrayList<>();
            this.items.add(new AudioBean(true));
            this.items.add(new AudioBean(true));
            this.items.add(new AudioBean(true));
            this.items.add(new AudioBean(true));
            this.items.add(new AudioBean(true));
            this.items.add(new AudioBean(true));

            placeholder = true;
        }
        setSelectedAudio(selectedAudio);
        notifyDataSetChanged();
    }

    /**
     * These setters send no refresh, so they must run before rows are created or be followed by a
     * data change.
     */
    public void setHasFooter(boolean hasFooter) {
        this.hasFooter = hasFooter;
    }

    public void setHasHeader(boolean hasHeader) {
        this.hasHeader = hasHeader;
    }

    public void setFullWidth(boolean fullWidth) {
        this.fullWidth = fullWidth;
    }

    /**
     * onFavoriteChanged gets 1 when the audio is being added and 0 when it is being removed.
     * onUseClick fires when the entry has no media item yet, onClickNext when it has one.
     */
    public interface OnItemActionListener {
        void onItemClick(AudioBean audio);

        void onTrimClick(AudioBean audio);

        void onUseClick(int position, AudioBean audio);

        void onFavoriteChanged(AudioBean audio, int flag);

        void onClickNext();
    }

    /**
     * Takes milliseconds and drops the fraction of a second. Example: 3723000 gives 3723 s, then 1
     * h, 2 min, 3 s, so "01:02:03"; 125000 gives "02:05" because a zero hour part is omitted.
     */
    public static String formatDuration(long duration) {
        duration = duration / 1000;
        int hours = (int) (duration / 3600);
        int minutes = (int) (duration % 3600 / 60);
        int second = (int) (duration % 60);

        String hour = String.valueOf(hours);
        if (hours < 10) hour = "0" + hour;

        String min = String.valueOf(minutes);
        if (minutes < 10) min = "0" + min;

        String sec = String.valueOf(second);
        if (second < 10) sec = "0" + sec;

        if (hours == 0) {
            return min + ":" + sec;
        } else {
            return hour + ":" + min + ":" + sec;
        }
    }

    /**
     * Caches the row's views and the entry last bound; audio is reassigned on each bind, so the
     * click handlers act on the current entry.
     */
    public class TopMusicHolder extends RecyclerView.ViewHolder {

        public View rootView;
        public ImageView coverImage;
        public TextView musicNameText;
        public TextView artistNameText;
        public ImageView lyricPlayIcon;
        public ImageView defaultIcon;
        public LinearLayout musicNameLayout;
        public RelativeLayout coversLayout;
        public TextView infoText;
        public TextView lrcButton;
        public TextView trimButton;
        public ImageView favoriteButton;
        public TextView useText;
        public View postView;
        public ProgressBar downloadProgress;
        public LinearLayout editLayout;

        public AudioBean audio;

        public TopMusicHolder (View itemView) {
            super(itemView);

            rootView = itemView.findViewById(R.id.rl_root);
            coverImage = itemView.findViewById(R.id.tmiv_cover);
            musicNameText = itemView.findViewById(R.id.tv_music_name);
            artistNameText = itemView.findViewById(R.id.tv_artist_name);
            defaultIcon = itemView.findViewById(R.id.iv_default);
            musicNameLayout = itemView.findViewById(R.id.ll_music_name);
            coversLayout = itemView.findViewById(R.id.rl_covers);

            infoText = itemView.findViewById(R.id.tv_info);
            lrcButton = itemView.findViewById(R.id.iv_lrc);
            trimButton = itemView.findViewById(R.id.btnTrimMusic);
            favoriteButton = itemView.findViewById(R.id.btnFavorite);
            postView = itemView.findViewById(R.id.post_view);
            useText = itemView.findViewById(R.id.tv_use);
            downloadProgress = itemView.findViewById(R.id.download_progress);
            lyricPlayIcon = itemView.findViewById(R.id.lyricCoverPlay);
            editLayout = itemView.findViewById(R.id.ll_edit);
        }

        /**
         * The listener flag is computed from the state before toggling: an existing entry reports
         * 0 and is removed, a new one reports 1 and is appended. In placeholder mode the listener
         * is skipped but the list still changes. Only this row is refreshed.
         */
        private void toggleFavorite(int position, View view) {
            int idx = indexInFavorites(audio);
            if(listener != null && !placeholder) {
                listener.onFavoriteChanged(audio, idx != -1 ? 0 : 1);
            }

            if(idx != -1) {
                favorites.remove(idx);
            } else {
                favorites.add(audio);
            }

            notifyItemChanged(position);
        }

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        public void bind(int position) {
            // The adapter position is converted so a header row does not offset the data lookup.
            audio = items.get(toDataPosition(position));

            if(audio == null)
                return;

            // Placeholder rows return early, so no text, cover or click handlers are set on them
            // in this bind.
            if(placeholder) {
                defaultIcon.setVisibility(View.VISIBLE);
                coversLayout.setVisibility(View.INVISIBLE);
                musicNameLayout.setVisibility(View.INVISIBLE);
                artistNameText.setVisibility(View.INVISIBLE);
                infoText.setVisibility(View.INVISIBLE);
                favoriteButton.setVisibility(View.INVISIBLE);
                trimButton.setVisibility(View.GONE);
                return;
            } else {
                defaultIcon.setVisibility(View.GONE);
                coversLayout.setVisibility(View.VISIBLE);
                musicNameLayout.setVisibility(View.VISIBLE);
                artistNameText.setVisibility(View.VISIBLE);
                infoText.setVisibility(View.VISIBLE);
                trimButton.setVisibility(View.VISIBLE);
            }
            artistNameText.setText(audio.getNetBean().getAuther());
            // Type 1 shows "author - original sound"; every other type shows the entry's name.
            if (audio.getNetBean().getAudioType() == 1) {
                musicNameText.setText(String.format("%s - %s",audio.getNetBean().getAuther(),
                        context.getResources().getString(R.string.str_original_sound)));
            } else if (audio.getNetBean().getAudioType() == 2) {
                musicNameText.setText(audio.getNetBean().getName());
            } else {
                musicNameText.setText(
                        audio.getNetBean().getName());
            }

            // The duration text is treated as milliseconds, possibly with a fraction. Example:
            // "183000.7" becomes "183000", which formats as "03:03"; ".5" becomes "" and then "0".
            String theDuration = audio.getNetBean().getDuration();
            if (!TextUtils.isEmpty(theDuration)) {
                if (theDuration.contains(".")) {
                    theDuration = theDuration.substring(0, theDuration.indexOf("."));
                    if (TextUtils.isEmpty(theDuration))
                        theDuration = "0";
                }
                String result = formatDuration(Long.parseLong(theDuration));
                infoText.setText(result);
                infoText.setVisibility(View.VISIBLE);
            } else {
                infoText.setVisibility(View.GONE);
            }
            // The cover is loaded with a circular crop into the image view.
            Glide.with(context)
                    .load(audio.getNetBean().getCoverurl())
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(coverImage);

            // The selected entry hides the play icon and uses the highlight color; other rows
            // reset colors because holders are recycled.
            if(audio == selectedAudio) {
                lyricPlayIcon.setVisibility(View.GONE);
                musicNameText.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.dorsazo_clr_green));
                artistNameText.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.dorsazo_clr_green));
            } else {
                lyricPlayIcon.setVisibility(View.VISIBLE);
                musicNameText.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.color_EEEEEE));
                artistNameText.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.dorsazo_clr_fill_sec));
            }

            if (TextUtils.isEmpty(audio.getNetBean().getLrc())) {
                lrcButton.setVisibility(View.GONE);
            } else {
                lrcButton.setVisibility(View.VISIBLE);
            }

            // A filled icon marks an entry found in favorites, an outline icon one that is not.
            if(displayMode == 3 || placeholder) {
                favoriteButton.setVisibility(View.INVISIBLE);
            } else {
                favoriteButton.setVisibility(View.VISIBLE);

                int idx = indexInFavorites(audio);
                if(idx != -1)
                    favoriteButton.setImageResource(R.drawable.mast_music_favorite_h);
                else
                    favoriteButton.setImageResource(R.drawable.mast_music_favorite_n);
            }
            // The swap runs only while the progress bar is not GONE; once a bind sets it GONE
            // because a media item exists, later binds of this holder leave both views as they
            // are.
            if (downloadProgress.getVisibility() != View.GONE) {
                useText.setVisibility(audio.getTopMediaItem() == null ? View.GONE : View.VISIBLE);
                downloadProgress.setVisibility(audio.getTopMediaItem() == null ? View.VISIBLE : View.GONE);
            }

            // Matched by id, ignoring case, so a different object with the same id still shows the
            // edit controls.
            if (selectedAudio != null && selectedAudio.getNetBean().getAudioid().equalsIgnoreCase(audio.getNetBean().getAudioid())) {
                editLayout.setVisibility(View.VISIBLE);
            } else {
                editLayout.setVisibility(View.GONE);
            }

            // A row without an audio id ignores clicks. Otherwise the edit layout is shown at
            // once, before any refresh from the listener.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(audio != null && audio.getNetBean() != null && audio.getNetBean().getAudioid() != null) {
                        if(listener != null) {
                            listener.onItemClick(audio);
                        }
                        editLayout.setVisibility(View.VISIBLE);
                    }

                }
            });

            // After the listener, a trim-entry event is recorded with the entry's id and name.
            trimButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null && !placeholder) {
                        listener.onTrimClick(audio);

                        MusicEventTracker.getInstance().trackTrimEnter(audio.getNetBean().getAudioid(), audio.getNetBean().getName());
                    }
                }
            });

            // The position captured at bind time is used later to refresh this row after toggling.
            favoriteButton.setOnClickListener(view -> toggleFavorite(position, view));

            // Entries without an audio URL ignore the tap. Without a media item, the progress bar
            // is shown and onUseClick receives the adapter position, which includes the header
            // offset; with one, onClickNext is called instead.
            postView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(listener != null && !placeholder) {
                        if (TextUtils.isEmpty(audio.getNetBean().getAudiourl())){
                            return;
                        }
                        TopMediaItem tmi = audio.getTopMediaItem();
                        useText.setVisibility(tmi == null ? View.GONE : View.VISIBLE);
                        downloadProgress.setVisibility(tmi == null ? View.VISIBLE : View.GONE);
                        if(tmi == null) {
                            listener.onUseClick(position, audio);
                        } else {
                            listener.onClickNext();
                        }
                    }

                }
            });
        }
    }

    /**
     * Header row with no bound data; refreshVisibility hides it while the adapter is in
     * placeholder mode.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }


        public void refreshVisibility() {
            itemView.setVisibility(placeholder ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Footer row built like the header; refreshVisibility hides it while placeholder rows are
     * shown.
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
        }

        public void refreshVisibility() {
            itemView.setVisibility(placeholder ? View.GONE : View.VISIBLE);
        }
    }

}
