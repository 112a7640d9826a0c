/*
 * Extends the shared picker page with a folder chooser. filterDataList receives the folders,
 * rebuilds the popup's list with an all-media entry first, and returns what the grid should show.
 * Choosing a folder in the popup sets selectedDirectory and calls loadData, so the next pass keeps
 * only that folder.
 */
package droidninja.filepicker.fragments;

import android.view.View;
import android.widget.TextView;

import com.dynamicload.framework.util.ContextHolder;
import com.selterel.library.gallery.bean.PhotoDirectory;
import com.selterel.tool.picker.viewcontract.AbsVivaPickerDetailFragment;

import droidninja.filepicker.R;
import droidninja.filepicker.pop.GalleryPopup;
import droidninja.filepicker.pop.GalleryTemplatePopup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The default grid of a picker: every medium of the device, or of the one folder chosen in the
 * folder popup that its title opens.
 */
public class MediaDetailPickerFragment extends AbsVivaPickerDetailFragment {

    private final List<PhotoDirectory> directories = new ArrayList<>();
    /**
     * The folder last chosen in the popup; null means all media.
     */
    private PhotoDirectory selectedDirectory;
    private TextView folderView;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_media_detail_picker;
    }

    @Override
    public int getMainRecyclerViewId() {
        return R.id.picker_recycler;
    }

    @Override
    public View getEmptyView() {
        return getView() == null ? null : getView().findViewById(R.id.picker_empty);
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        folderView = view.findViewById(R.id.picker_folder);
        folderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFolderPopup(v);
            }
        });
    }

    /**
     * Keeps the folders for the popup, and only the chosen one for the grid.
     */
    @Override
    public List<PhotoDirectory> filterDataList(List<PhotoDirectory> list) {
        // Rebuilt on every pass, so the popup never offers folders from an older load.
        directories.clear();
        PhotoDirectory all = new PhotoDirectory();
        all.setBucketId("ALL_PHOTOS_BUCKET_ID");
        // The folders may come after the page has left its activity: the name comes from the app.
        all.setName(ContextHolder.getContext().getString(R.string.picker_all_media));
        for (PhotoDirectory directory : list) {
            all.addPhotos(directory.getMedias());
        }
        directories.add(all);
        directories.addAll(list);
        // contains and indexOf go by PhotoDirectory's equals. The object from this load replaces
        // the kept one, so the grid shows the folder's current media.
        if (selectedDirectory != null && list.contains(selectedDirectory)) {
            selectedDirectory = list.get(list.indexOf(selectedDirectory));
            return Collections.singletonList(selectedDirectory);
        }
        // When nothing was chosen, or the chosen folder is no longer in the list, the grid gets
        // every folder and the choice is forgotten.
        selectedDirectory = null;
        return list;
    }

    private void showFolderPopup(View anchor) {
        // Before the first load there is nothing to offer.
        if (directories.isEmpty()) {
            return;
        }
        // The popup gets a copy, so a reload that rebuilds the folders while it is open leaves its
        // list unchanged.
        GalleryPopup popup = new GalleryTemplatePopup(getActivity(), new ArrayList<>(directories),
                new GalleryPopup.PopupSelectListener() {
                    @Override
                    public void onDirectorySelected(PhotoDirectory directory) {
                        // The first entry, all media, has no bucket.
                        selectedDirectory = directory.getBucketId() == null ? null : directory;
                        folderView.setText(directory.getName());
                        loadData();
                    }
                }, folderView.getText().toString());
        // Marks the current choice; with none, the all-media entry at the head of the list is
        // marked.
        popup.selectDirectory(selectedDirectory == null ? directories.get(0) : selectedDirectory);
        popup.showAsDropDown(anchor);
    }
}
