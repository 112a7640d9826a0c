/*
 * Feeds a RecyclerView of filter templates, drawing row 0 from a separate layout with a fixed
 * cover and every later row with a Glide-loaded icon. The owner supplies the list through setData
 * and the current choice through setSelectedTemplate; both rebind every row, while
 * notifyTemplateChanged rebinds only the rows holding one given instance. Each holder reads the
 * adapter's list and selection at bind time and reports taps to the listener. The adapter never
 * changes the selection on a tap, so a highlight moves only when the owner calls
 * setSelectedTemplate.
 */
package com.selterel.garvotia.tool.theme.adapter;

import android.content.Context;
import android.view.LayoutInflater;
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

public class FilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Stored by reference and never copied: setData keeps the caller's list and getData hands that
     * same list back, so edits made through either side reach the rows only after a notify call.
     */
    private List<VidTemplate> data = new ArrayList<>();

    /**
     * Matched by identity (==) in bind, so a template that is equal but a different instance is
     * not highlighted.
     */
    private VidTemplate selectedTemplate;
    private OnItemSelectListener listener;

    private Context context;

    public FilterAdapter(Context context, OnItemSelectListener listener) {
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
     * Uses List.indexOf, which compares with equals and returns -1 when absent, unlike
     * notifyTemplateChanged, which compares instances.
     */
    public int indexOfTemplate(VidTemplate template) {
        return data.indexOf(template);
    }

    public VidTemplate getSelectedTemplate() {
        return selectedTemplate;
    }

    /**
     * Re-applying the kept selection is what triggers notifyDataSetChanged; the selection stays
     * stored even if the new list no longer contains it, and then no row is highlighted.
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
     * Scans the whole list and refreshes every position holding this exact instance, so a template
     * listed twice refreshes both rows and an absent one refreshes none.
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
        // Both view types use FilterItemHolder; only the inflated layout differs, and that is
        // chosen in onCreateViewHolder.
        if (getItemViewType(position) == 0) {
            ((FilterItemHolder) holder).bind(position);
        } else {
            ((FilterItemHolder) holder).bind(position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new FilterItemHolder(LayoutInflater.from(context).inflate(R.layout.editor_filter_item_none, parent, false));
        } else {
            return new FilterItemHolder(LayoutInflater.from(context).inflate(R.layout.editor_filter_item, parent, false));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only the first position gets type 0; with five templates, position 0 is type 0 and
        // positions 1 to 4 are type 1.
        if (position == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    public class FilterItemHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private ImageView coverView;
        private ImageView downloadFlagView;
        private ImageView selectView;
        private View maskView;
        public ImageView downloadingView;
        public Animation downloadAnimation;

        public VidTemplate template;
        public int position;

        public FilterItemHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
            coverView = itemView.findViewById(R.id.iv_cover);
            downloadFlagView = itemView.findViewById(R.id.iv_download_flag);
            selectView = itemView.findViewById(R.id.iv_select);
            maskView = itemView.findViewById(R.id.v_mask);
            downloadingView = itemView.findViewById(R.id.iv_downloading);

            // Reads the holder's template field when tapped, so after recycling the tap reports
            // whatever bind last stored; with no listener, taps do nothing.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onTemplateSelected(template);
                    }
                }
            });
            // One animation per holder, loaded once and reused across rebinds; the states that
            // hide the spinner cancel it so a recycled row does not keep spinning.
            downloadAnimation = AnimationUtils.loadAnimation(itemView.getContext(), R.anim.downloading);
        }

        public void bind(int position) {
            this.position = position;
            this.template = data.get(position);
            // A null entry returns here, leaving the recycled views showing their previous row.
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
                        downloadFlagView.setImageResource(R.drawable.vid_filter_item_flag_download);
                        downloadFlagView.setVisibility(View.VISIBLE);
                        downloadingView.setVisibility(View.INVISIBLE);
                        downloadAnimation.cancel();
                    }break;
                    // Any other state leaves the flag and spinner as the previous bind left them.
                    default:{}break;
                }
            }
            // Row 0 always shows the fixed drawable; its icon is not loaded.
            if(position==0){
                coverView.setImageResource(R.drawable.vid_filter_item_none);
            }else{
                Glide.with(context).load(template.getIcon()).into(coverView);
            }
            if (template == selectedTemplate) {
                selectView.setVisibility(View.VISIBLE);
                nameView.setAlpha(1);
            } else {
                selectView.setVisibility(View.INVISIBLE);
                nameView.setAlpha(0.6f);
            }
            // The mask also covers a row while it is in the Ing state, even when it is not
            // selected.
            if(template == selectedTemplate || template.getDownloadState() == VidTemplate.DownloadState.Ing){
                maskView.setVisibility(View.VISIBLE);
            }else{
                maskView.setVisibility(View.INVISIBLE);
            }
        }
    }

    public interface OnItemSelectListener {
        void onTemplateSelected(VidTemplate template);
    }
}
