/*
 * Feeds a RecyclerView of lyrics-theme templates through two holder classes: row 0 is a plain
 * entry with a press-state cover, and every later row shows a Glide-loaded icon, download markers,
 * a selection check and a mask. The owner supplies the list with setData and the choice with
 * setSelectedTemplate, both of which rebind all rows, and can refresh single rows by instance with
 * notifyTemplateChanged. Both holders read the adapter's list and selection when bound and pass
 * the bound template to the listener on a tap or release. The adapter itself never moves the
 * selection.
 */
package com.selterel.garvotia.tool.theme.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lorlavia.mobile.tools.service.template.VidTemplate;
import com.selterel.garvotia.tool.theme.R;

import java.util.ArrayList;
import java.util.List;

public class LyricsThemeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Stored as the caller's own list; getData returns that same list, so outside edits need a
     * notify call before the rows change.
     */
    private List<VidTemplate> data = new ArrayList<>();

    private VidTemplate selectedTemplate;
    private OnLyricsThemeSelectListener listener;

    private Context context;

    public LyricsThemeAdapter(Context context, OnLyricsThemeSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public List<VidTemplate> getData() {
        return data;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Lookup based on equals that returns -1 when absent; row refreshes and highlighting instead
     * compare instances.
     */
    public int indexOfTemplate(VidTemplate template) {
        return data.indexOf(template);
    }

    public VidTemplate getSelectedTemplate() {
        return selectedTemplate;
    }

    /**
     * Passing the kept selection back through setSelectedTemplate is what rebinds every row; a
     * selection missing from the new list stays stored but highlights nothing.
     */
    public void setData(List<VidTemplate> data) {
        this.data = data;
        setSelectedTemplate(selectedTemplate);
    }

    public void setSelectedTemplate(VidTemplate template) {
        this.selectedTemplate = template;
        notifyDataSetChanged();
    }
    /**
     * Refreshes each position holding this exact instance, which may be several positions or none.
     */
    public void notifyTemplateChanged(VidTemplate template) {
        for (int i = 0; i < data.size(); i++) {
            if (template == data.get(i)) {
                notifyItemChanged(i);
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The casts must match onCreateViewHolder: type 0 always gets a NoneLyricsThemeHolder and
        // type 1 a LyricsThemeHolder, so changing getItemViewType means changing both.
        if (getItemViewType(position) == 0) {
            ((NoneLyricsThemeHolder) holder).bind(position);
        } else {
            ((LyricsThemeHolder) holder).bind(position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new NoneLyricsThemeHolder(LayoutInflater.from(context).inflate(R.layout.editor_lyrics_theme_item_none, parent, false));
        } else {
            return new LyricsThemeHolder(LayoutInflater.from(context).inflate(R.layout.editor_lyrics_theme_item, parent, false));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the plain entry; with four templates, position 0 is type 0 and
        // positions 1 to 3 are type 1.
        if (position == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    public class LyricsThemeHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private ImageView coverView;
        private ImageView downloadFlagView;
        private ImageView selectView;
        private View maskView;
        public ImageView downloadingView;
        public Animation downloadAnimation;
        public VidTemplate template;
        public int position;

        public LyricsThemeHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
            coverView = itemView.findViewById(R.id.iv_cover);
            downloadFlagView = itemView.findViewById(R.id.iv_download_flag);
            selectView = itemView.findViewById(R.id.iv_select);
            maskView = itemView.findViewById(R.id.v_mask);
            downloadingView = itemView.findViewById(R.id.iv_downloading);
            // The listener receives the template this holder was last bound to, read at tap time.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onTemplateSelected(template);
                    }
                }
            });
            // Loaded once per holder; bind cancels it for every state that hides the spinner, so
            // recycled rows stop animating.
            downloadAnimation = AnimationUtils.loadAnimation(itemView.getContext(), R.anim.downloading);
        }
        public void bind(int position) {
            this.position = position;
            this.template = data.get(position);
            // Null entries return early and keep whatever the recycled views last showed.
            if(template ==null){return;}
            // Inner templates hide both download markers regardless of download state, though the
            // mask below can still show for Ing.
            if(template.getSource()== VidTemplate.Source.Inner){
                nameView.setText(template.getTitle());
                downloadFlagView.setVisibility(View.INVISIBLE);
                downloadingView.setVisibility(View.INVISIBLE);
                downloadAnimation.cancel();
            }else{
                nameView.setText(template.getTitle());
                switch (template.getDownloadState()){
                    case Downloaded:{
                        downloadFlagView.setVisibility(View.INVISIBLE);
                        downloadingView.setVisibility(View.INVISIBLE);
                        downloadAnimation.cancel();
                    }break;
                    case Ing:{
                        downloadFlagView.setVisibility(View.INVISIBLE);
                        downloadingView.setVisibility(View.INVISIBLE);
                        downloadingView.setVisibility(View.VISIBLE);
                        downloadingView.startAnimation(downloadAnimation);
                    }break;
                    case None:{
                        downloadFlagView.setImageResource(R.drawable.vid_filter_item_flag_download);
                        downloadFlagView.setVisibility(View.VISIBLE);
                        downloadingView.setVisibility(View.INVISIBLE);
                        downloadAnimation.cancel();
                    }break;
                    // Unlisted states leave the markers untouched from the previous bind.
                    default:{}break;
                }
            }
            // The icon is loaded for every row this holder binds, which never includes row 0.
            Glide.with(context).load(template.getIcon()).into(coverView);

            if (template == selectedTemplate) {
                selectView.setVisibility(View.VISIBLE);
                nameView.setAlpha(1);
            } else {
                selectView.setVisibility(View.INVISIBLE);
                nameView.setAlpha(0.6f);
            }
            // Selected or Ing rows are masked, so a row in the Ing state is covered even when it
            // is not chosen.
            if(template == selectedTemplate || template.getDownloadState() == VidTemplate.DownloadState.Ing){
                maskView.setVisibility(View.VISIBLE);
            }else{
                maskView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Holder for row 0 only; it has no download markers, check or mask, and signals the choice
     * only through its title alpha.
     */
    public class NoneLyricsThemeHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private ImageView coverView;
        public VidTemplate template;
        public int position;
        public NoneLyricsThemeHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
            coverView = itemView.findViewById(R.id.iv_cover);
            // A touch listener rather than a click listener, so the cover can switch to a pressed
            // drawable while the finger is down.
            itemView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getActionMasked()){
                        // Returning true on ACTION_DOWN is what makes the view receive the later
                        // MOVE, UP and CANCEL events of the gesture.
                        case MotionEvent.ACTION_DOWN:{
                            coverView.setImageResource(R.drawable.lorlavia_theme_none_h);
                        }return true;
                        case MotionEvent.ACTION_MOVE:{
                        }return true;
                        // Selection is reported on release without a bounds check, so lifting the
                        // finger after dragging away still selects; a cancelled gesture only
                        // restores the cover.
                        case MotionEvent.ACTION_UP:{
                            coverView.setImageResource(R.drawable.lorlavia_theme_none_n);
                            if (listener != null) {
                                listener.onTemplateSelected(template);
                            }
                        }return true;
                        case MotionEvent.ACTION_CANCEL:{
                            coverView.setImageResource(R.drawable.lorlavia_theme_none_n);
                        }return true;
                        default:
                            break;
                    }
                    // Other actions, such as extra pointers, are not consumed.
                    return false;
                }
            });
        }
        public void bind(int position) {
            this.position = position;
            this.template = data.get(position);
            if (template == null) {
                return;
            }
            // Only Inner templates set the title; for any other source the label keeps its
            // previous text.
            if (template.getSource() == VidTemplate.Source.Inner) {
                nameView.setText(template.getTitle());
            }
            if (template == selectedTemplate) {
                nameView.setAlpha(1);
            } else {
                nameView.setAlpha(0.6f);
            }
        }
    }

    public interface OnLyricsThemeSelectListener {
        void onTemplateSelected(VidTemplate template);
    }
}
