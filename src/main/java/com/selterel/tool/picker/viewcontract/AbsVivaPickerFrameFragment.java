/*
 * Hosts a ViewPager with a single detail-picker page and decides when the current selection lets
 * the user return. initView finds or creates the detail fragment, passes it the media type and
 * PickerManager key from this fragment's own arguments, and registers itself as that fragment's
 * GalleryItemListener. Each selection event is rate-limited and then turned into a count and a
 * canReturn flag for the subclass's onImageSelected. returnData marks the host activity's intent
 * and triggers a back press.
 */
package com.selterel.tool.picker.viewcontract;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.privatra.vivashow.library.commonutils.ClickUtils;
import com.selterel.library.gallery.util.PickerManager;
import com.selterel.library.gallery.util.TimeFormatUtils;

import droidninja.filepicker.adapters.SectionsPagerAdapter;
import droidninja.filepicker.fragments.BaseFragment;
import droidninja.filepicker.fragments.MediaDetailPickerFragment;

import java.util.List;

public abstract class AbsVivaPickerFrameFragment extends BaseFragment implements AbsVivaPickerDetailFragment.GalleryItemListener {

    public final static String RESULT_FLAG = AbsVivaPickerFrameFragment.class.getSimpleName();

    public AbsVivaPickerDetailFragment detailFragment;

    /**
     * The class for the detail page. Change it with setPickerDetailClass before onViewCreated,
     * because initView reads it only when no child detail fragment exists yet.
     */
    public Class<? extends AbsVivaPickerDetailFragment> mPickerDetailClass = MediaDetailPickerFragment.class;

    public ViewPager viewPager;

    @LayoutRes
    public abstract int getLayoutResId();

    public void setPickerDetailClass(Class<? extends AbsVivaPickerDetailFragment> pickerDetailClass) {
        mPickerDetailClass = pickerDetailClass;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(getLayoutResId(), container, false);
    }

    public abstract ViewPager getMainViewPager();

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    public final String getPickerManagerKey() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // The stored string is returned as is, so a bundle without the key yields null here.
            return arguments.getString("PICKER_MANAGER_KEY");
        }
        return "KEY_DEFAULT";
    }

    public final int getMediaType() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            return arguments.getInt("FILE_TYPE");
        }
        return 1;
    }

    public final PickerManager getPickerManager() {
        return PickerManager.getInstance(getPickerManagerKey());
    }

    public final int getMaxSelectedSize() {
        return getPickerManager().getMaxCount();
    }

    public final List<String> getSelectedDataList() {
        return getPickerManager().getSelectedList();
    }

    public void initView(View view) {
        viewPager = getMainViewPager();
        SectionsPagerAdapter adapter = new SectionsPagerAdapter(getChildFragmentManager());
        int mediaType = getMediaType();

        Bundle args = new Bundle();
        args.putInt("FILE_TYPE", mediaType);
        args.putString("PICKER_MANAGER_KEY", getPickerManagerKey());
        detailFragment = null;
        // After recreation the child fragment manager may already hold the restored detail
        // fragment. Reusing it avoids a second instance, and this fragment is registered again as
        // its listener.
        for (Fragment child : getChildFragmentManager().getFragments()) {
            if (child instanceof AbsVivaPickerDetailFragment) {
                detailFragment = (AbsVivaPickerDetailFragment) child;
                break;
            }
        }
        if (detailFragment == null) {
            detailFragment = (AbsVivaPickerDetailFragment) Fragment.instantiate(getActivity(), mPickerDetailClass.getName(), args);
        }
        detailFragment.setOnGalleryItemListener(this);
        adapter.addFragment(detailFragment, "所有图片");
        viewPager.setAdapter(adapter);


    }

    public void loadData() {
        if(detailFragment != null){
            detailFragment.loadData();
        }
    }

    @Override
    public void onItemSelected() {
        // Rapid repeat events are dropped before anything is counted.
        if (ClickUtils.isFastClick()){
            return;
        }
        if(getPickerManager() == null){
            return;
        }

        // A single non-image selection can return at once, whatever the maximum count.
        if(isSelectSingleVideo()){
            onImageSelected(getPickerManager().getSelectedList().size(),true);
            return;
        }

        if (getPickerManager().getMaxCount() == 1) {
            onImageSelected(getPickerManager().getSelectedList().size(),true);
        } else {
            // Multi-select returns only when the selection is full: with a maximum of 9, 9
            // selected paths give true and 8 give false.
            onImageSelected(getPickerManager().getSelectedList().size(),getPickerManager().getMaxCount() == getPickerManager().getSelectedList().size());
        }

    }

    private boolean isSelectSingleVideo() {

        // Only a one-item selection is checked, by testing its sole path with matchesExtension
        // against jpg, jpeg, png and gif.
        if(getPickerManager().getSelectedList().size() == 1){

            if(!TimeFormatUtils.matchesExtension(new String[]{"jpg","jpeg","png","gif"},getPickerManager().getSelectedList().get(0))){
                return true;
            }
        }

        return false;
    }

    public abstract void onImageSelected(int imageCount, boolean canReturn);

    @Override
    public void onDataReady(int count) {

    }


    public final void returnData() {
        // Needs an attached activity. The result travels as an extra on the activity's own intent,
        // not through setResult.
        getActivity().getIntent().putExtra(RESULT_FLAG, Activity.RESULT_OK);
        getActivity().onBackPressed();
    }




    @Override
    public void onDestroy() {
        super.onDestroy();
        if (detailFragment != null) {
            detailFragment = null;
        }
        // Drops the view references; the detail fragment itself belongs to the child fragment
        // manager.
        viewPager = null;
    }






}
