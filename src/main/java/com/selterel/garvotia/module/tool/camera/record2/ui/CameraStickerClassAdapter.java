/*
 * Supplies a ViewPager with one page per sticker package group, each page a
 * CameraStickerPackageItemView built with its group, the preview listener and the presenter. Each
 * page it creates is kept in packageViews until destroyItem removes it. applySelection,
 * refreshTemplate and releaseViews relay their calls to every page in that list. setPackageGroups
 * inserts an extra "new" group into the list it is given.
 */
package com.selterel.garvotia.module.tool.camera.record2.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.dordeno.vivashow.template.TemplatePackageList;
import com.lorlavia.mobile.tools.service.template.VidTemplate;
import com.selterel.garvotia.module.tool.camera.R;
import com.selterel.garvotia.module.tool.camera.record2.present.PreviewPresenter;
import com.selterel.garvotia.module.tool.camera.record2.ui.impl.CameraStickerPackageItemView;

import java.util.ArrayList;
import java.util.List;

public class CameraStickerClassAdapter extends PagerAdapter {
    private Context context;
    private ICameraPreviewView.PreviewListener listener;
    private PreviewPresenter presenter;

    /**
     * After setPackageGroups this is the caller's list, including the inserted "new" group.
     */
    private List<TemplatePackageList.TemplateGroupListBean> packageGroups = new ArrayList<>();
    /**
     * Holds only pages that instantiateItem created and destroyItem has not yet removed, which are
     * the targets of every relayed call.
     */
    private List<CameraStickerPackageItemView> packageViews = new ArrayList<>();

    public CameraStickerClassAdapter(Context context, PreviewPresenter presenter, ICameraPreviewView.PreviewListener listener) {
        this.context = context;
        this.listener = listener;
        this.presenter = presenter;
    }

    /**
     * calls loadPackage on every created page view
     */
    public void releaseViews() {
        if(packageViews != null && !packageViews.isEmpty()) {
            for(CameraStickerPackageItemView packageView : packageViews) {
                packageView.loadPackage();
            }
        }
    }

    /**
     * set package groups and insert the "new" group
     */
    public void setPackageGroups(List<TemplatePackageList.TemplateGroupListBean> packageGroups) {
        // Keeps the reference and then inserts into that same list. For example, [A, B, C] becomes
        // [A, new, B, C], an empty list becomes [new], and null stays null so getCount returns 0.
        this.packageGroups = packageGroups;
        TemplatePackageList.TemplateGroupListBean templateGroupListBean = new TemplatePackageList.TemplateGroupListBean();
        templateGroupListBean.setTitle(context.getResources().getString(R.string.str_new_en));
        templateGroupListBean.setNew(true);
        if(this.packageGroups != null) {
            if(this.packageGroups.size() == 0) {
                this.packageGroups.add(templateGroupListBean);
            } else {
                this.packageGroups.add(1, templateGroupListBean);
            }
        }
    }

    /**
     * apply select
     * @param vidTemplate selected template
     */
    public void applySelection(VidTemplate vidTemplate) {
        // Only live pages receive the selection. Each page decides for itself whether the template
        // belongs to it.
        if(packageViews != null && !packageViews.isEmpty()) {
            for(CameraStickerPackageItemView packageView : packageViews) {
                packageView.setSelect(vidTemplate);
            }
        }
    }

    /**
     * refresh templates
     * @param vidTemplate template to refresh
     */
    public void refreshTemplate(VidTemplate vidTemplate) {
        if(packageViews != null && !packageViews.isEmpty()) {
            for(CameraStickerPackageItemView packageView : packageViews) {
                packageView.updateTemplate(vidTemplate);
            }
        }
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The page is also dropped from packageViews so later relayed calls skip views that are no
        // longer attached.
        container.removeView((View)object);
        packageViews.remove(object);
    }

    @Override
    public int getCount() {
        return packageGroups == null ? 0 : packageGroups.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // No null or range check. The pager asks only for positions below getCount.
        return packageGroups.get(position).getTitle();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // A new page view is built on each call rather than reused.
        CameraStickerPackageItemView packageItemView = new CameraStickerPackageItemView(context);
        packageItemView.setStickerPackageInfo(packageGroups.get(position));
        packageItemView.setListener(listener);
        packageItemView.setPresenter(presenter);
        container.addView(packageItemView);
        packageViews.add(packageItemView);
        return packageItemView;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view itself, so identity is the match.
        return view == object;
    }
}
