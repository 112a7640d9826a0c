/*
 * Binds a list of saved template results to items that share one ExoPlayer, and routes taps on
 * each item to an ItemActionListener. For each item, getPlayablePath picks an existing local file,
 * onBindViewHolder sizes the texture view for .mp4 files and loads a GIF, image or thumbnail with
 * Glide, and prepareMediaAt builds or reuses a cached MediaSource for that file and hands it to
 * the player. A single playEnabled flag is shared by all items and is flipped by taps, the play
 * icon and startPlayback. The caller must attach the player's output with setVideoTextureView,
 * since binding never does.
 */
package com.dordeno.vivashow.video.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.privatra.vivashow.library.commonutils.DensityUtils;
import com.privatra.vivashow.library.commonutils.ScreenUtils;
import com.privatra.jallarix.common.MSize;
import com.dordeno.vivashow.model.TemplateAlbumVideoModel;
import com.dordeno.vivashow.video.R;
import com.lorlavia.mobile.tools.service.template.TemplateListType;
import com.selterel.library.widget.component.GuideManager;
import com.selterel.library.widget.component.view.GuidePopupWindow;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TemplateVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Fallback size that fitSize returns when any source or screen dimension is zero.
     */
    public final static MSize DEFAULT_SIZE = new MSize(720, 1280);

    /**
     * Callbacks for the item controls; each click handler below checks for a null listener first,
     * so the adapter works with no listener set.
     */
    public interface ItemActionListener {
        void onBackClick();
        void onShareClick(TemplateAlbumVideoModel model, int position);
        void onCreateSameClick(TemplateAlbumVideoModel model, int position);
        void onDeleteClick(TemplateAlbumVideoModel model, int position);
    }

    /**
     * Backing list, filled through setModels; the positions passed to callbacks index into it.
     */
    public List<TemplateAlbumVideoModel> models = new ArrayList<>();
    /**
     * Caches one MediaSource per local file path, so revisiting an item in prepareMediaAt reuses
     * its source instead of building a new one.
     */
    public Map<String, MediaSource> mediaSources = new HashMap<>();

    /**
     * One player shared by every item; only the source and texture view it is given decide which
     * item plays.
     */
    public SimpleExoPlayer player;

    public ItemActionListener listener;

    public Context context;

    public TemplateVideoAdapter (Context context, SimpleExoPlayer player) {
        this.context = context;
        this.player = player;
        // The popup is created once here and reused for every showSharePopup call.
        sharePopup = new GuidePopupWindow(context);
    }

    public GuidePopupWindow sharePopup;

    public static class TemplateVideoViewHolder extends RecyclerView.ViewHolder {
        public TextureView textureView;
        public ImageView thumbView;
        public Button createSameButton;
        public ImageView backView;
        public ImageView playIcon;
        public FrameLayout deleteLayout;
        public FrameLayout shareLayout;
        public TemplateVideoViewHolder(@NonNull View itemView) {
            super(itemView);
            textureView = itemView.findViewById(R.id.textureview_video);
            thumbView = itemView.findViewById(R.id.iv_thumb);
            backView = itemView.findViewById(R.id.iv_video_back);
            deleteLayout = itemView.findViewById(R.id.fl_template_delete);
            shareLayout = itemView.findViewById(R.id.fl_template_share);
            createSameButton = itemView.findViewById(R.id.btn_create_the_same);
            playIcon = itemView.findViewById(R.id.iv_play_video);

            // Hides the play icon whenever the item leaves the window, so a reused view does not
            // come back showing it.
            itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {

                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    // stop show play icon
                    playIcon.setVisibility(View.INVISIBLE);
                }
            });
        }
    }

    // 播放和暂停
    public boolean playEnabled = true;
    /**
     * Flips the shared playEnabled flag together with the player's play-when-ready state. Pausing
     * shows the play icon except for the two cloud picture subtypes, which keep it hidden;
     * resuming always hides it. Because the flag is adapter-wide, a pause made on one item is
     * still in effect when another item is bound.
     */
    private void togglePlay(TemplateAlbumVideoModel model, TemplateVideoViewHolder holder, View view) {
        if (playEnabled) {  // to pause
            playEnabled = false;
            player.setPlayWhenReady(false);

            if (TextUtils.equals(model.getSubType(), String.valueOf(TemplateListType.CloudPicGifTheme.subtcid))
                    || TextUtils.equals(model.getSubType(), String.valueOf(TemplateListType.CloudPicTheme.subtcid))) {
                    holder.playIcon.setVisibility(View.INVISIBLE);
            }else{
                holder.playIcon.setVisibility(View.VISIBLE);
            }

        } else {    // to play

            playEnabled = true;
            player.setPlayWhenReady(true);
            holder.playIcon.setVisibility(View.INVISIBLE);
        }
    }

    private void onBackViewClick (View view) {
        if (listener != null) {
            listener.onBackClick();
        }
    }

    private void onCreateSameViewClick(TemplateAlbumVideoModel model, int position, View view) {
        if (listener != null) {
            listener.onCreateSameClick(model, position);
        }
    }

    /**
     * The share-guide counter is bumped on every share tap, even when no listener is set.
     */
    private void onShareViewClick(TemplateAlbumVideoModel model, int position, View view) {
        if (listener != null) {
            listener.onShareClick(model, position);
        }
        GuideManager.getInstance().incrementVideoShareGuide(context);
    }

    private void onDeleteViewClick(TemplateAlbumVideoModel model, int position, View view) {
        if (listener != null) {
            listener.onDeleteClick(model, position);
        }
    }

    /**
     * Resumes unconditionally, unlike togglePlay, so a tap on the icon never pauses.
     */
    private void onPlayIconClick(TemplateVideoViewHolder holder, View view) {
        playEnabled = true;
        player.setPlayWhenReady(true);
        holder.playIcon.setVisibility(View.INVISIBLE);
    }

    /**
     * Shows the share tip only while GuideManager still allows it. measureContent must run before
     * showSharePopupAt reads the content's measured width, and the popup is posted on the item
     * view with a 300 ms delay.
     */
    public void showSharePopup(TemplateVideoViewHolder viewHolder){
        if (GuideManager.getInstance().shouldShowVideoShareGuide(context)){
            int padding5 = DensityUtils.dpToPx(context, 5.0f);
            int padding0 = DensityUtils.dpToPx(context, 0.0f);
            sharePopup.setArrowDirection(8)
                    .setTip("Share with friends")
                    .setTipColor(Color.WHITE)
                    .setTipPadding(padding0, padding5, padding5, padding0)
                    .setOkVisibility(View.GONE)
                    .measureContent();

            viewHolder.itemView.postDelayed(() ->{
                showSharePopupAt(viewHolder);
            }, 300);
        }

    }

    /**
     * Skips showing when the context is null or its activity is finishing. The x offset moves the
     * popup left by its width less a 12 dp arrow margin: at density 3 with a 300 px wide popup
     * that is -(300 - 36) = -264 px, anchored at the share layout's end edge.
     */
    private void showSharePopupAt(TemplateVideoViewHolder holder){
        if (context != null && !((Activity) context).isFinishing()){
            int arrowMargin = DensityUtils.dpToPx(context, 12.0f);
            int width = sharePopup.getContentView().getMeasuredWidth();
            sharePopup.showAsDropDown(holder.shareLayout, -(width - arrowMargin), 0, Gravity.END);
        }
    }

    /**
     * Resumes playback and resets the shared flag, so later binds hide the play icon.
     */
    public void startPlayback() {
        player.setPlayWhenReady(true);
        playEnabled = true;
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    /**
     * Fits the video's width and height to the screen with fitSize and writes the result into the
     * view's ConstraintLayout params, so the texture view must sit in a ConstraintLayout or the
     * cast throws.
     */
    public final void adjustTextureSize(TextureView textureView, int width, int height) {
        MSize screenSize = new MSize(ScreenUtils.getScreenWidth(context), ScreenUtils.getScreenHeight(context));
        MSize size = new MSize(width, height);
        size = fitSize(size, screenSize);
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) textureView.getLayoutParams();
        params.width = size.width;
        params.height = size.height;
    }

    public TemplateAlbumVideoModel getModel(int pos) {
        // Returns null for any position at or past the end of the list.
        return models.size() > pos ? models.get(pos) : null;
    }

    // Scales srcSize to fit inside screenSize while keeping its aspect ratio
    public MSize fitSize(MSize srcSize, MSize screenSize) {
        // Null input is returned as is; a zero dimension on either side yields a fresh copy of
        // DEFAULT_SIZE.
        if (srcSize == null || screenSize == null)
            return srcSize;
        if (srcSize.width == 0 || srcSize.height == 0 || screenSize.width == 0 || screenSize.height == 0)
            return new MSize(DEFAULT_SIZE.width, DEFAULT_SIZE.height);

        int disWidth = screenSize.width;
        int disHeight = screenSize.height;

        // First assumes the height fills the screen and scales the width by the same ratio; if
        // that width exceeds the screen, the width is pinned instead. For 720x1280 on a 1080x2340
        // screen, width = 720*2340/1280 = 1316 > 1080, so the result is 1080x1920; 540x1280 on
        // 1080x1920 stays 810x1920. Integer division rounds down.
        int width = srcSize.width * disHeight / srcSize.height;
        int height = disHeight;
        if (width > disWidth) {
            width = disWidth;
            height = srcSize.height * disWidth / srcSize.width;
        }
        return new MSize(width, height);
    }

    /**
     * Returns the main video path if that file exists, else the no-watermark path if it is set and
     * its file exists, else null. When the main path is empty, the no-watermark path is not tried.
     */
    public final String getPlayablePath(TemplateAlbumVideoModel model) {
        String path = null;
        if (!TextUtils.isEmpty(model.getVideoPath())) {
            if (new File(model.getVideoPath()).exists()) {
                path = model.getVideoPath();
            }else if(!TextUtils.isEmpty(model.getVideoNoWaterMarkPath()) && new File(model.getVideoNoWaterMarkPath()).exists()){
                path = model.getVideoNoWaterMarkPath();
            }
        }
        return path;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TemplateAlbumVideoModel model = models.get(position);
        if (holder instanceof TemplateVideoViewHolder) {
            TemplateVideoViewHolder viewHolder = (TemplateVideoViewHolder) holder;
            // This path decides between video and image display; prepareMediaAt looks it up again
            // for playback.
            String path = getPlayablePath(model);

            // 显示视频或缩略图
            if (!TextUtils.isEmpty(path)){
                // 调整尺寸
                if (path.endsWith(".mp4")) {
                    // Only .mp4 files get a visible, resized texture view; other playable files
                    // hide it and rely on the image view.
                    viewHolder.textureView.setVisibility(View.VISIBLE);
                    adjustTextureSize(viewHolder.textureView, model.getWidth(), model.getHeight());
                } else { // 隐藏视频
                    viewHolder.textureView.setVisibility(View.GONE);
                }
            }

            // The GIF subtype loads the path as an animated GIF, the picture subtype loads it as a
            // plain image only when a path exists, and every other case shows the thumbnail as a
            // bitmap.
            if (TextUtils.equals(model.getSubType(), String.valueOf(TemplateListType.CloudPicGifTheme.subtcid))
                || (TextUtils.equals(model.getSubType(), String.valueOf(TemplateListType.CloudPicTheme.subtcid)) && !TextUtils.isEmpty(path))) {
                if (TextUtils.equals(model.getSubType(), String.valueOf(TemplateListType.CloudPicGifTheme.subtcid))){
                    Glide.with(context).asGif().load(path).into(viewHolder.thumbView);
                }else{
                    Glide.with(context).load(path).into(viewHolder.thumbView);
                }
            } else {
                // 显示缩略图
                Glide.with(context).asBitmap().load(model.getThumbPath()).into(viewHolder.thumbView);
            }

            //----------- set event listeners ----------//
            viewHolder.itemView.setOnClickListener(
                    (view) ->TemplateVideoAdapter.this.togglePlay(model,viewHolder,view)
            );
            // These listeners capture the model and position at bind time, so callbacks receive
            // those values until the item is bound again.
            viewHolder.backView.setOnClickListener((view) ->TemplateVideoAdapter.this.onBackViewClick(view));

            viewHolder.deleteLayout.setOnClickListener((view) -> {
                TemplateVideoAdapter.this.onCreateSameViewClick(model,position,view);
            });

            viewHolder.shareLayout.setOnClickListener((view) -> {
                TemplateVideoAdapter.this.onShareViewClick(model, position, view);
            });

            viewHolder.createSameButton.setOnClickListener((view) -> {
                TemplateVideoAdapter.this.onDeleteViewClick(model,position, view);
            });

            // While the shared state is paused, the icon's visibility is left as it was, so an
            // icon shown on pause persists across rebinds.
            if (playEnabled) {
                viewHolder.playIcon.setVisibility(View.INVISIBLE);
            }
            viewHolder.playIcon.setOnClickListener(
                    (view) -> TemplateVideoAdapter.this.onPlayIconClick(viewHolder,view)
            );
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false because RecyclerView attaches the item view itself.
        return new TemplateVideoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.module_video_template_video_item, parent, false));
    }

    /**
     * Does nothing when the item has no playable file, leaving the player on its previous source.
     * Otherwise it builds a progressive source from a file URI on first use, caches it by path,
     * replaces the player's source and prepares it; playback starts only if play-when-ready is
     * already true.
     */
    public void prepareMediaAt(int position) {
        String path = getPlayablePath(models.get(position));
        if (!TextUtils.isEmpty(path)) {
            MediaSource source = mediaSources.get(path);
            if (source == null) {
                DefaultDataSourceFactory mediaDataSourceFactory
                        = new DefaultDataSourceFactory(context, "exoplayer-template");

                MediaItem item = MediaItem.fromUri(Uri.fromFile(new File(path)));
                source = new ProgressiveMediaSource.Factory(mediaDataSourceFactory)
                        .createMediaSource(item);
                mediaSources.put(path, source);
            }
            player.setMediaSource(source);
            player.prepare();
        }
    }

    /**
     * Copies the given items into the adapter's own list, then redraws every item.
     */
    public void setModels(List<TemplateAlbumVideoModel> models) {
        this.models.clear();
        this.models.addAll(models);
        notifyDataSetChanged();
    }

    public void setListener(ItemActionListener listener) {
        this.listener = listener;
    }

    /**
     * Points the shared player at one texture view; the caller picks which item's view gets the
     * video.
     */
    public void setVideoTextureView(TextureView textureView) {
        player.setVideoTextureView(textureView);
    }
}
