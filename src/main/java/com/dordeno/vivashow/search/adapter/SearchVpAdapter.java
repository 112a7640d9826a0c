/*
 * Supplies ViewPager2 with the two result fragments by position; FragmentStateAdapter asks for
 * each one only when its page is first needed.
 */
package com.dordeno.vivashow.search.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.dordeno.vivashow.search.page.FragmentSearchCreator;
import com.dordeno.vivashow.search.page.FragmentSearchTemplate;

/**
 * The two result pages of the search screen: templates (tab 0) and creators (tab 1).
 */
public class SearchVpAdapter extends FragmentStateAdapter {

    public SearchVpAdapter(@NonNull FragmentActivity fragmentActivity) {
        super(fragmentActivity);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Position 0 gives templates; every other position gives creators.
        if (position == 0) {
            // A new instance on each call, as FragmentStateAdapter expects.
            return new FragmentSearchTemplate();
        }
        return new FragmentSearchCreator();
    }

    @Override
    public int getItemCount() {
        return 2;
    }
}
