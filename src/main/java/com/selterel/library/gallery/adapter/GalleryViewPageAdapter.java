/*
 * Shows a list of ready-made GalleryListLayout views as ViewPager pages, with each page view
 * serving as its own key object. setPages copies the given pages into the adapter's own list and
 * refreshes the pager. instantiateItem attaches the page at a position to the container, and
 * destroyItem detaches it again.
 */
package com.selterel.library.gallery.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.selterel.library.gallery.view.GalleryListLayout;

import java.util.ArrayList;
import java.util.List;

public class GalleryViewPageAdapter extends PagerAdapter {

    public List<GalleryListLayout> pages = new ArrayList<>();

    public void setPages(List<GalleryListLayout> pages) {
        this.pages.clear();
        this.pages.addAll(pages);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view itself as the key, so an identity comparison is
        // enough.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        container.addView(pages.get(position));
        return pages.get(position);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // the adapter position is not the child index once pages have been destroyed
        container.removeView((View) object);
    }
}
