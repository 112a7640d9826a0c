/*
 * Feeds a RecyclerView of theme templates, with row 0 as a plain press-to-select entry and every
 * later row showing a Glide icon, download markers, a mask and one of two selection badges. The
 * owner supplies the list with setData and the choice with setSelectedTemplate, each rebinding all
 * rows, and refreshes single rows by instance through notifyTemplateChanged or refreshTemplate.
 * Holders read the adapter's list and selection at bind time and report taps or releases to the
 * listener, leaving selection changes to the owner. The selected template's title-theme flag
 * decides which badge appears, and releasing row 0 clears that flag on row 0's template before
 * reporting it.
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

public class ThemeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The caller's list is stored as is and returned by getData, so changes made through it reach
     * the screen only after a notify call.
     */
    private List<VidTemplate> data = new ArrayList<>();
    private VidTemplate selectedTemplate;
    private OnThemeSelectListener listener;

    private Context context;

    public ThemeAdapter(Context context, OnThemeSelectListener listener) {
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
     * Looks up with equals and gives -1 when absent, whereas bind and the refresh scans compare
     * instances.
     */
    public int indexOfTemplate(VidTemplate template) {
        return data.indexOf(template);
    }

    public VidTemplate getSelectedTemplate() {
        return selectedTemplate;
    }

    /**
     * Rebinds all rows by re-applying the current selection, which is kept even when the new list
     * lacks it.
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
     * Refreshes every position holding this exact instance; an equal but different object is not
     * matched.
     */
    public void notifyTemplateChanged(VidTemplate template) {
        for (int i = 0; i < data.size(); i++) {
            if (template == data.get(i)) {
                notifyItemChanged(i);
            }
        }
    }

    /**
     * Same identity scan as notifyTemplateChanged, refreshing every matching position.
     */
    public void refreshTemplate(VidTemplate template) {
        for (int i = 0; i < data.size(); i++) {
            if (template == data.get(i)) {
                notifyItemChanged(i);
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Type 0 is always inflated as a NoneThemeHolder and type 1 as a ThemeHolder, so these
        // casts hold only while getItemViewType and onCreateViewHolder agree.
        if (getItemViewType(position) == 0) {
            ((NoneThemeHolder) holder).bind(position);
        } else {
            ((ThemeHolder) holder).bind(position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new NoneThemeHolder(LayoutInflater.from(context).inflate(R.layout.editor_theme_item_none, parent, false));
        } else {
            return new ThemeHolder(LayoutInflater.from(context).inflate(R.layout.editor_theme_item, parent, false));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the plain entry; for three templates, position 0 is type 0 and
        // positions 1 and 2 are type 1.
        if (position == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    public class ThemeHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private ImageView coverView;
        private ImageView downloadFlagView;
        private ImageView selectView;
        private View maskView;
        /**
         * Badge shown instead of the selection check when the selected template is a title theme.
         */
        public ImageView titleView;
        public ImageView downloadingView;
        public Animation downloadAnimation;
        public VidTemplate template;
        public int position;

        public ThemeHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
            coverView = itemView.findViewById(R.id.iv_cover);
            downloadFlagView = itemView.findViewById(R.id.iv_download_flag);
            selectView = itemView.findViewById(R.id.iv_select);
            maskView = itemView.findViewById(R.id.v_mask);
            titleView = itemView.findViewById(R.id.iv_theme_title);
            downloadingView = itemView.findViewById(R.id.iv_downloading);

            // Reports the template stored by the most recent bind; with no listener, the tap is
            // ignored.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onTemplateSelected(template);
                    }
                }
            });
            // One animation per holder, reused across rebinds and cancelled in every state that
            // hides the spinner.
            downloadAnimation = AnimationUtils.loadAnimation(itemView.getContext(), R.anim.downloading);
        }

        public void bind(int position) {
            this.position = position;
            this.template = data.get(position);
            // A null entry returns before any view is touched, so the recycled row keeps its
            // earlier content.
            if(template ==null){return;}
            // Inner templates hide the download flag and spinner whatever their download state.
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
                        downloadFlagView.setImageResource(R.drawable.vid_theme_item_flag_download);
                        downloadFlagView.setVisibility(View.VISIBLE);
                        downloadingView.setVisibility(View.INVISIBLE);
                        downloadAnimation.cancel();
                    }break;
                    // Other states leave the markers as the previous bind set them.
                    default:{}break;
                }
            }
            Glide.with(context).load(template.getIcon()).into(coverView);

            // The selected row shows exactly one badge: titleView when isTitleTheme is true,
            // otherwise selectView; unselected rows hide both.
            if (template == selectedTemplate) {
                if(selectedTemplate.isTitleTheme()){//标题
                    titleView.setVisibility(View.VISIBLE);
                    selectView.setVisibility(View.INVISIBLE);
                }else{
                    titleView.setVisibility(View.INVISIBLE);
                    selectView.setVisibility(View.VISIBLE);
                }
                nameView.setAlpha(1);
            } else {
                selectView.setVisibility(View.INVISIBLE);
                nameView.setAlpha(0.6f);
                titleView.setVisibility(View.INVISIBLE);
            }
            // The mask covers the selected row and any row in the Ing state.
            if(template == selectedTemplate || template.getDownloadState() == VidTemplate.DownloadState.Ing){
                maskView.setVisibility(View.VISIBLE);
            }else{
                maskView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Row 0 holder without markers or badges; its selection shows only through the title alpha.
     */
    public class NoneThemeHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private ImageView coverView;
        public int position;
        public VidTemplate template;
        public NoneThemeHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
            coverView = itemView.findViewById(R.id.iv_cover);

            // Raw touch handling lets the cover swap to the pressed drawable on ACTION_DOWN and
            // back on release or cancel.
            itemView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getActionMasked()){
                        // Consuming ACTION_DOWN is required for the view to get the rest of the
                        // gesture.
                        case MotionEvent.ACTION_DOWN:{
                            coverView.setImageResource(R.drawable.lorlavia_theme_none_h);
                        }return true;
                        case MotionEvent.ACTION_MOVE:{
                        }return true;
                        // Release selects without checking that the finger is still over the row;
                        // the title-theme flag is cleared on the bound template before it is
                        // reported, and only when a listener is set.
                        case MotionEvent.ACTION_UP:{
                            coverView.setImageResource(R.drawable.lorlavia_theme_none_n);
                            if (listener != null) {
                                template.setTitleTheme(false);
                                listener.onTemplateSelected(template);
                            }
                        }return true;
                        case MotionEvent.ACTION_CANCEL:{
                            coverView.setImageResource(R.drawable.lorlavia_theme_none_n);
                        }return true;
                        default:
                            break;
                    }
                    // Actions not listed are passed on unconsumed.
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
            // The title is set only for Inner templates; other sources keep the label's previous
            // text.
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

    public interface OnThemeSelectListener {
        void onTemplateSelected(VidTemplate template);
    }
}
