/*
 * Shows filter templates in a single horizontal row and tracks which one is selected. setTemplates
 * hands a list to the adapter, which binds each item's download state, icon, thumbnail and
 * selection mask. A click either starts a download for a template that needs one, or moves the
 * single selection to the clicked template and reports it to the listener. Selection is stored on
 * the VidTemplate objects themselves, so it survives rebinding. onViewCreated must run before
 * setTemplates, since the adapter is created there.
 */
package com.selterel.library.gallery.panel;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.privatra.vivashow.library.commonutils.ToastUtils;
import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.lorlavia.mobile.tools.service.template.ITemplateService2;
import com.lorlavia.mobile.tools.service.template.VidTemplate;
import com.selterel.library.gallery.R;
import com.selterel.library.gallery.panel.download.TemplateDownloader;
import com.selterel.library.gallery.view.CustomGridLayoutManager;
import com.selterel.library.gallery.view.FilterCircleImageView;
import com.selterel.garvotia.module.tool.base.util.NetworkUtils;

import java.util.List;

public class FilterPanel extends BasePanel {

    /**
     * Null until onViewCreated runs.
     */
    public FilterAdapter adapter;
    /**
     * Optional; every call to it is null-checked.
     */
    public TemplateSelectionListener selectListener;

    @Override
    public int getLayoutId() {
        return R.layout.panel_filter;
    }

    @Override
    public void onViewCreated(View contentView) {
        if (titleView != null) {
            titleView.setImageClearVisibility(false);
        }
        RecyclerView recyclerView = contentView.findViewById(R.id.recycler_view);
        // A grid manager with one span laid out horizontally gives a single scrolling row.
        recyclerView.setLayoutManager(new CustomGridLayoutManager(context, 1, LinearLayoutManager.HORIZONTAL, false));
        adapter = new FilterAdapter();
        recyclerView.setAdapter(adapter);
    }

    public void setTemplates(List<VidTemplate> templates) {
        adapter.setTemplates(templates);
    }

    public void setSelectListener(TemplateSelectionListener selectListener) {
        this.selectListener = selectListener;
    }

    public class FilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public List<VidTemplate> templates;

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_panel_filter, parent, false);
            return new FilterViewHolder(view);
        }

        /**
         * A true flag shows and spins the downloading image. A false flag hides it and cancels any
         * animation left from an earlier bind of this recycled holder.
         */
        public final void setLoadingState(FilterViewHolder viewHolder, boolean isDownloaded) {
            getDownloadingImage(viewHolder).setVisibility(isDownloaded ? View.VISIBLE : View.INVISIBLE);
            if (isDownloaded) {
                Animation rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.loading);
                getDownloadingImage(viewHolder).startAnimation(rotateAnimation);
            } else if (getDownloadingImage(viewHolder).getAnimation() != null) {
                getDownloadingImage(viewHolder).getAnimation().cancel();
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            FilterViewHolder viewHolder = (FilterViewHolder) holder;

            VidTemplate template = templates.get(position);
            getNameText(viewHolder).setText(template.getTitle());

            // The states are checked in order. A cached template shows neither badge nor spinner,
            // one that needs download shows the download badge, and any other is bound as
            // downloading with the spinner.
            if (template.isCached()) {
                getDownloadFlag(viewHolder).setVisibility(View.INVISIBLE);
                setLoadingState(viewHolder, false);
            } else if (template.isNeedDownload()) {
                getDownloadFlag(viewHolder).setVisibility(View.VISIBLE);
                setLoadingState(viewHolder, false);
            } else {
                getDownloadFlag(viewHolder).setVisibility(View.INVISIBLE);
                setLoadingState(viewHolder, true);
            }

            // With no icon URL a built-in placeholder is used; otherwise Glide loads the icon.
            if (TextUtils.isEmpty(template.getIcon())) {
                getCoverImage(viewHolder).setImageResource(R.drawable.panel_filter_none);
            } else {
                Glide.with(context).load(template.getIcon()).into(getCoverImage(viewHolder));
            }

            // When the template service returns an embedded thumbnail, it replaces the icon. Glide
            // is cleared first so a pending icon load cannot later overwrite the bitmap.
            if (template.isHasThumbnailInXyt()) {
                Bitmap bitmap = ModuleServiceMgr.getService(ITemplateService2.class).getTemplateThumbnail(
                        template,
                        getCoverImage(viewHolder).getWidth(),
                        getCoverImage(viewHolder).getHeight());
                if (bitmap != null) {
                    Glide.with(context).clear(getCoverImage(viewHolder));
                    getCoverImage(viewHolder).setImageBitmap(bitmap);
                }
            }
            // The cover is masked both while the template is downloading and while it is selected.
            getCoverImage(viewHolder).setMask(template.getDownloadState() == VidTemplate.DownloadState.Ing || template.isSelected());
            if (template.isSelected()) {
                getSelectImage(viewHolder).setVisibility(View.VISIBLE);
                getNameText(viewHolder).setAlpha(1.f);
                // The listener is also told on each bind of a selected item, so every full rebind
                // can report the same template again.
                if (selectListener != null) {
                    selectListener.onTemplateSelected(template);
                }
            } else {
                getSelectImage(viewHolder).setVisibility(View.INVISIBLE);
                getNameText(viewHolder).setAlpha(0.6f);
            }

            // The template is kept as the view tag so the single shared click listener can tell
            // which item was tapped.
            holder.itemView.setTag(template);
            holder.itemView.setOnClickListener(itemClickListener);
        }

        /**
         * Only the model flags are reset; the caller must rebind the list to update the views.
         */
        public final void clearSelection() {
            if (templates != null) {
                for (VidTemplate template : templates) {
                    template.setSelected(false);
                }
            }
        }

        public final void setTemplates(List<VidTemplate> templates) {
            this.templates = templates;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return templates == null ? 0 : templates.size();
        }

        /**
         * One listener serves every item view and reads the template from the view's tag.
         */
        public final View.OnClickListener itemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() == null) {
                    return;
                }
                VidTemplate template = (VidTemplate) v.getTag();
                // A template that needs download is not selected by this click; the click only
                // starts the download.
                if (template.isNeedDownload()) {
                    // When offline, a toast is shown and no state changes.
                    if (!NetworkUtils.isNetworkAvailable(context)) {
                        ToastUtils.showToastWithTypeAndDuration(context, context.getResources().getString(R.string.str_no_network_tips), Toast.LENGTH_SHORT, ToastUtils.ToastType.NO_NETWORK);
                        return;
                    }

                    TemplateDownloader downloader = new TemplateDownloader(template, new TemplateDownloader.OnTemplateDownloadListener() {
                        @Override
                        public void onDownloadComplete(VidTemplate template, String filePath) {
                            notifyDataSetChanged();
                        }

                        @Override
                        public void onDownloadFailed(VidTemplate template, int resultCode, String message) {
                            // On failure the state goes from Ing back to None and the list is
                            // rebound.
                            template.setDownloadState(VidTemplate.DownloadState.None);
                            notifyDataSetChanged();
                        }
                    });
                    // The state is set to Ing before the download starts, and the list is rebound
                    // at once so the item shows the mask.
                    template.setDownloadState(VidTemplate.DownloadState.Ing);
                    downloader.download();
                    notifyDataSetChanged();
                } else {
                    // Clear selection
                    clearSelection();
                    // Select the item
                    template.setSelected(true);
                    // This rebind runs onBindViewHolder for the newly selected item, which also
                    // calls the listener. The listener can therefore hear this selection twice.
                    notifyDataSetChanged();
                    // Notify listener
                    if (selectListener != null) {
                        selectListener.onTemplateSelected(template);
                    }
                }
            }
        };
    }

    /**
     * Caches the item's child views so binding avoids repeated lookups.
     */
    public static class FilterViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public FilterCircleImageView coverImage;
        public ImageView downloadFlag;
        public ImageView selectImage;
        public ImageView downloadingImage;

        public FilterViewHolder(@NonNull View itemView) {
            super(itemView);

            coverImage = itemView.findViewById(R.id.image_cover);
            downloadFlag = itemView.findViewById(R.id.image_download_flag);
            downloadingImage = itemView.findViewById(R.id.image_downloading);
            selectImage = itemView.findViewById(R.id.image_select);
            nameText = itemView.findViewById(R.id.text_name);
        }
    }

    /**
     * Static accessors used by the adapter to reach the holder's views.
     */
    private static TextView getNameText(FilterViewHolder viewHolder) {
        return viewHolder.nameText;
    }

    private static FilterCircleImageView getCoverImage(FilterViewHolder viewHolder) {
        return viewHolder.coverImage;
    }

    private static ImageView getDownloadFlag(FilterViewHolder viewHolder) {
        return viewHolder.downloadFlag;
    }

    private static ImageView getSelectImage(FilterViewHolder viewHolder) {
        return viewHolder.selectImage;
    }

    private static ImageView getDownloadingImage(FilterViewHolder viewHolder) {
        return viewHolder.downloadingImage;
    }

}
