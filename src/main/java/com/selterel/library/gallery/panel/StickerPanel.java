/*
 * Shows sticker templates in tabs, with one page per group and each page a five-column grid. The
 * panel starts in the loading state. setGroups attaches the pager and tab strip once, and
 * setTemplatesByGroup switches to the no-network view for a null or empty map and to the content
 * otherwise. Each page has its own StickerAdapter. The panel fields selectedTemplate and
 * stickerAdapter remember the last selection and the adapter that made it, so that selecting on
 * one page clears the old highlight on another, and the clear button can reset it.
 */
package com.selterel.library.gallery.panel;

import android.content.Context;
import android.graphics.Rect;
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
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.privatra.vivashow.library.commonutils.CommonUtils;
import com.privatra.vivashow.library.commonutils.DensityUtils;
import com.privatra.vivashow.library.commonutils.ToastUtils;
import com.privatra.vivashow.library.commonutils.imageloader.GlideUtils;
import com.dordeno.vivashow.template.TemplatePackageList;
import com.dordeno.vivashow.wiget.PagerSlidingTabStrip;
import com.lorlavia.mobile.tools.service.template.VidTemplate;
import com.selterel.library.gallery.R;
import com.selterel.library.gallery.panel.download.TemplateDownloader;
import com.selterel.library.gallery.view.CustomGridLayoutManager;
import com.selterel.mobile.log.AppLogger;
import com.selterel.garvotia.module.tool.base.util.NetworkUtils;

import java.util.List;
import java.util.Map;

public class StickerPanel extends BasePanel {

    public static final String TAG = "StickerPanel";

    /**
     * Inflated into the title view in onViewCreated; it stays null when there is no title view.
     */
    public PagerSlidingTabStrip tabStrip;
    public ViewPager viewPager;
    public View noNetworkView;
    public View loadingView;
    public ImageView loadingImage;

    public List<TemplatePackageList.TemplateGroupListBean> groups;
    /**
     * Keyed by group object; a group missing from this map gets an empty placeholder page.
     */
    public Map<TemplatePackageList.TemplateGroupListBean, List<VidTemplate>> templatesByGroup;
    /**
     * The last template chosen through selectItem, which may lie on a page other than the one
     * shown.
     */
    public VidTemplate selectedTemplate;
    public TemplateSelectionListener selectListener;
    /**
     * The adapter of the page that made the last selection; it is set back to null when that page
     * is destroyed.
     */
    public StickerAdapter stickerAdapter;


    public final PagerAdapter pagerAdapter = new PagerAdapter() {

        @Override
        public int getCount() {
            return groups == null ? 0 : groups.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Each page object is the page view itself, so identity is enough here.
            return view == object;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            TemplatePackageList.TemplateGroupListBean group = groups.get(position);
            // Groups flagged new show a shared localized label instead of their own title.
            if (group.isNew()) {
                return context.getResources().getString(R.string.str_new);
            } else {
                return group.getTitle();
            }
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            TemplatePackageList.TemplateGroupListBean group = groups.get(position);

            // A group without templates gets a bare TextView that is returned but not added to the
            // container.
            if (templatesByGroup == null || !templatesByGroup.containsKey(group)) {
                return new TextView(context);
            } else {
                RecyclerView recyclerView = new RecyclerView(context);
                // Five spans, to match the modulo-5 column math in GridSpacingDecoration.
                recyclerView.setLayoutManager(new CustomGridLayoutManager(context, 5, RecyclerView.VERTICAL, false));
                recyclerView.addItemDecoration(new GridSpacingDecoration(context));

                // A new adapter is made each time a page is created. Selection still carries over
                // because it is stored on the templates.
                StickerAdapter adapter = new StickerAdapter();
                recyclerView.setAdapter(adapter);
                adapter.setTemplates(templatesByGroup.get(group));

                container.addView(recyclerView);
                return recyclerView;
            }
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            View page = (View) object;

            // If the destroyed page holds the adapter that made the last selection, the reference
            // is dropped. onClearClicked then unselects selectedTemplate directly.
            if (page instanceof RecyclerView && stickerAdapter == ((RecyclerView) page).getAdapter()) {
                stickerAdapter = null;
                AppLogger.debug(TAG, "[destroyItem] adapter released");
            }

            container.removeView(page);
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.panel_sticker;
    }

    @Override
    public void onViewCreated(View contentView) {
        viewPager = contentView.findViewById(R.id.view_pager);
        noNetworkView = contentView.findViewById(R.id.image_no_network);
        loadingView = contentView.findViewById(R.id.layout_loading);
        loadingImage = contentView.findViewById(R.id.image_loading);
        if (titleView != null) {
            tabStrip = (PagerSlidingTabStrip) LayoutInflater.from(context).inflate(R.layout.panel_tab_strip, titleView, false);
            titleView.setTitleView(tabStrip);
        }

        // The panel starts in the loading state until templatesByGroup arrives.
        showLoading();
    }

    @Override
    public void onClearClicked() {
        // Nothing is cleared unless a listener is set. With a live adapter, it unselects
        // selectedTemplate and every template on that page, then rebinds the page. Once that page
        // is gone, only selectedTemplate is unselected, since there is no adapter to rebind.
        if (selectListener != null) {
            selectListener.onSelectionCancelled();
            if (stickerAdapter != null) {
                stickerAdapter.clearSelection();
                stickerAdapter.notifyDataSetChanged();
            } else if (selectedTemplate != null) {
                selectedTemplate.setSelected(false);
            }
        }
    }

    public void setGroups(List<TemplatePackageList.TemplateGroupListBean> groups) {
        // Only the first non-null list is accepted; later calls are ignored, so the tab set is
        // fixed once shown. tabStrip must already exist, which needs a title view during
        // onViewCreated.
        if (groups == null || this.groups != null) {
            return;
        }
        this.groups = groups;
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);
    }

    public void setSelectListener(TemplateSelectionListener selectListener) {
        this.selectListener = selectListener;
    }

    public void setTemplatesByGroup(Map<TemplatePackageList.TemplateGroupListBean, List<VidTemplate>> templatesByGroup) {
        this.templatesByGroup = templatesByGroup;
        // A null or empty map counts as a failed load and shows the no-network view.
        if (templatesByGroup == null || templatesByGroup.size() == 0) {
            showNoNetwork();
        } else {
            showContent();
            // The pager is asked to recheck its pages against the new map.
            pagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The three show methods each leave exactly one of pager, no-network view and loading view
     * visible. Only this one starts the spinner; the other two clear it.
     */
    public final void showLoading() {
        viewPager.setVisibility(View.GONE);
        noNetworkView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);

        Animation rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.loading);
        loadingImage.startAnimation(rotateAnimation);
    }

    public final void showNoNetwork() {
        viewPager.setVisibility(View.GONE);
        noNetworkView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        loadingImage.clearAnimation();
    }

    public final void showContent() {
        viewPager.setVisibility(View.VISIBLE);
        noNetworkView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        loadingImage.clearAnimation();
    }

    public class StickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public List<VidTemplate> templates;

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_panel_sticker, parent, false);
            return new StickerViewHolder(view);
        }

        /**
         * True shows and spins the downloading view; false hides it and clears any animation left
         * on the recycled holder.
         */
        public final void setLoadingState(StickerViewHolder viewHolder, boolean isDownloaded) {
            getDownloadingView(viewHolder).setVisibility(isDownloaded ? View.VISIBLE : View.INVISIBLE);
            if (isDownloaded) {
                Animation rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.loading);
                getDownloadingView(viewHolder).startAnimation(rotateAnimation);
            } else {
                getDownloadingView(viewHolder).clearAnimation();
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            StickerViewHolder viewHolder = (StickerViewHolder) holder;

            VidTemplate template = templates.get(position);

            // The same three-state order as the filter list: cached, then needs download, and
            // anything else is bound as downloading.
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

            // Icons ending in .webp load without a placeholder. All others, including an empty
            // icon, load with the default sticker image as placeholder.
            if (!TextUtils.isEmpty(template.getIcon()) && template.getIcon().endsWith(".webp")) {
                GlideUtils.loadSimple(getCoverImage(viewHolder), template.getIcon());
            } else {
                GlideUtils.loadWithPlaceholder(getCoverImage(viewHolder), template.getIcon(), R.drawable.panel_sticker_editor_filter_default_image_n);
            }

            // Selection shows through the item view's selected state rather than a separate
            // overlay view.
            holder.itemView.setSelected(template.isSelected());

            holder.itemView.setTag(template);
            holder.itemView.setOnClickListener(itemClickListener);
        }

        /**
         * The previous selection is cleared through selectedTemplate because it may sit on another
         * page. Then every template on this page is cleared.
         */
        public final void clearSelection() {
            if (selectedTemplate != null) {
                selectedTemplate.setSelected(false);
            }
            if (!CommonUtils.isEmpty(templates)) {
                for (VidTemplate template : templates) {
                    template.setSelected(false);
                }
            }
        }

        /**
         * Makes the template the only selected sticker across pages. Example: pick A on page 1 and
         * then B on page 2. clearSelection unselects A through selectedTemplate, page 2 rebinds,
         * and page 1's adapter, still held in stickerAdapter, rebinds so its highlight goes away.
         * Only after that does stickerAdapter point to page 2's adapter.
         */
        public final void selectItem(VidTemplate template) {
            // Clear selection
            clearSelection();
            // Select the item
            template.setSelected(true);
            notifyDataSetChanged();
            if (stickerAdapter != null) {
                stickerAdapter.notifyDataSetChanged();
            }
            // Notify listener
            if (selectListener != null) {
                selectListener.onTemplateSelected(template);
            }
            selectedTemplate = template;
            stickerAdapter = this;
        }

        public final void setTemplates(List<VidTemplate> templates) {
            this.templates = templates;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return templates == null ? 0 : templates.size();
        }

        public final View.OnClickListener itemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() == null) {
                    return;
                }
                VidTemplate template = (VidTemplate) v.getTag();
                // The click branches three ways. A template that needs download starts a download
                // and is selected when it completes. A cached one is selected at once. A click on
                // one already downloading does nothing.
                if (template.isNeedDownload()) {
                    if (!NetworkUtils.isNetworkAvailable(context)) {
                        ToastUtils.showToastWithTypeAndDuration(context, context.getResources().getString(R.string.str_no_network_tips), Toast.LENGTH_SHORT, ToastUtils.ToastType.NO_NETWORK);
                        return;
                    }

                    TemplateDownloader downloader = new TemplateDownloader(template, new TemplateDownloader.OnTemplateDownloadListener() {
                        @Override
                        public void onDownloadComplete(VidTemplate template, String filePath) {
                            // Select the item after download complete
                            selectItem(template);
                        }

                        @Override
                        public void onDownloadFailed(VidTemplate template, int resultCode, String message) {
                            // On failure the state returns from Ing to None and the page is
                            // rebound; nothing is selected.
                            template.setDownloadState(VidTemplate.DownloadState.None);
                            notifyDataSetChanged();
                        }
                    });
                    // The state is set to Ing before the download starts, and the page is rebound
                    // so the item shows its new state at once.
                    template.setDownloadState(VidTemplate.DownloadState.Ing);
                    downloader.download();
                    notifyDataSetChanged();
                } else if (template.isCached()) {
                    selectItem(template);
                }
            }
        };
    }

    /**
     * Caches the three child views that binding updates; the name and selection are not held here.
     */
    public static class StickerViewHolder extends RecyclerView.ViewHolder {
        public ImageView coverImage;
        public View downloadFlag;
        public View downloadingView;

        public StickerViewHolder(@NonNull View itemView) {
            super(itemView);

            coverImage = itemView.findViewById(R.id.image_cover);
            downloadFlag = itemView.findViewById(R.id.image_download_flag);
            downloadingView = itemView.findViewById(R.id.image_downloading);
        }
    }

    /**
     * Static accessors used by StickerAdapter to reach the holder's views.
     */
    private static ImageView getCoverImage(StickerViewHolder viewHolder) {
        return viewHolder.coverImage;
    }

    private static View getDownloadFlag(StickerViewHolder viewHolder) {
        return viewHolder.downloadFlag;
    }

    private static View getDownloadingView(StickerViewHolder viewHolder) {
        return viewHolder.downloadingView;
    }


    /**
     * Spaces items in a five-column grid. The outer columns get edgeSpacing on their screen side,
     * the first row gets the larger top spacing, and the row numbered lastRow gets extra room at
     * the bottom.
     */
    public static class GridSpacingDecoration extends RecyclerView.ItemDecoration {
        public int topSpacing;
        public int verticalSpacing;
        public int edgeSpacing;
        public int itemSpacing;
        public int bottomExtraSpacing;
        // Index of the last row, whose items get extra bottom spacing
        public int lastRow = 100;

        public GridSpacingDecoration(Context context) {
            // The top spacing uses the integer conversion; the others go through the float
            // conversion and are truncated to whole pixels.
            topSpacing = DensityUtils.dpToPx(context, 15);
            verticalSpacing = (int) DensityUtils.dpToPxFloat(context, 7.5f);
            edgeSpacing = (int) DensityUtils.dpToPxFloat(context, 13f);
            itemSpacing = (int) DensityUtils.dpToPxFloat(context, 10.5f);
            bottomExtraSpacing = (int) DensityUtils.dpToPxFloat(context, 50f);
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Example: position 7 gives 7 % 5 = 2, a middle column, so both sides get itemSpacing.
            // Position 4 gives 4, the right column, so its right side gets edgeSpacing.
            if (parent.getChildAdapterPosition(view) % 5 == 0) {
                outRect.left = edgeSpacing;
                outRect.right = itemSpacing;
            } else if (parent.getChildAdapterPosition(view) % 5 == 4) {
                outRect.left = itemSpacing;
                outRect.right = edgeSpacing;
            } else {
                outRect.left = itemSpacing;
                outRect.right = itemSpacing;
            }
            outRect.top = verticalSpacing;
            outRect.bottom = verticalSpacing;
            // The first-row check comes first. When lastRow is 0, a single-row grid gets the top
            // spacing but not the extra bottom spacing.
            if (parent.getChildAdapterPosition(view) / 5 == 0) {
                outRect.top = topSpacing;
            } else if (parent.getChildAdapterPosition(view) / 5 == lastRow) {
                outRect.bottom = topSpacing + bottomExtraSpacing;
            }
        }

        public void setItemCount(int itemCount) {
            // Example: 12 items give (12 - 1) / 5 = 2, so the row with positions 10 and 11 gets
            // the extra bottom spacing. With 0 items, Java's truncating division gives -1 / 5 = 0.
            lastRow = (itemCount - 1) / 5;
        }

    }

}
