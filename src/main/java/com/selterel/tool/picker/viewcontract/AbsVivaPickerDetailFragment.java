/*
 * Shows media from the device's media store in a four-column staggered grid and keeps its
 * selection in a PickerManager looked up by a key from the fragment arguments. onViewCreated runs
 * initView, which sets up the RecyclerView, and then loadData, which picks a MediaStoreHelper
 * loader by media type. The loader's callback passes the directories through filterDataList,
 * flattens and filters them, and hands the result to updateList. updateList builds the
 * PhotoGridAdapter on the first delivery and reuses it afterwards, then reports the count to the
 * GalleryItemListener. The select-all helpers and the camera result path act on that same adapter
 * and manager, so they expect a load to have completed.
 */
package com.selterel.tool.picker.viewcontract;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.dynamicload.framework.util.ContextHolder;
import com.privatra.vivashow.library.commonutils.ToastUtils;
import com.selterel.library.gallery.bean.Media;
import com.selterel.library.gallery.bean.PhotoDirectory;
import com.selterel.library.gallery.callback.DirectoryLoadCallback;
import com.selterel.library.gallery.util.MediaStoreHelper;
import com.selterel.library.gallery.util.PickerManager;
import com.selterel.mobile.log.AppLogger;
import com.selterel.garvotia.module.service.whatsapp.entity.WhatsAppStatus;

import droidninja.filepicker.R;
import droidninja.filepicker.adapters.PhotoGridAdapter;
import droidninja.filepicker.fragments.BaseFragment;
import droidninja.filepicker.utils.ImageCaptureManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses supply the layout, the RecyclerView id and an optional empty view. As
 * FileAdapterListener, this fragment receives selection changes from the adapter and relays them
 * through onItemSelected.
 */
public abstract class AbsVivaPickerDetailFragment extends BaseFragment implements droidninja.filepicker.adapters.FileAdapterListener {

    private static final String TAG = AbsVivaPickerDetailFragment.class.getSimpleName();

    private RecyclerView recyclerView;

    private PhotoGridAdapter photoGridAdapter;

    /**
     * Set by setOnGalleryItemListener, told about selections and loaded counts, and cleared in
     * onDestroy.
     */
    private GalleryItemListener mListener;

    private static final int SCROLL_THRESHOLD = 30;

    /**
     * Running sum of the vertical scroll deltas reported to ScrollListener; for example, scrolls
     * of +40 and then -15 leave 25. loadData does not reset it.
     */
    public float recyclerViewscrollY = 0;

    /**
     * Emptied at the start of every loadData call.
     */
    public ArrayList<Media> medias = new ArrayList<>();

    /**
     * Bound to the host activity in onAttach, paused and resumed by ScrollListener, and set to
     * null in onDestroy.
     */
    private RequestManager mGlideRequestManager;
    private ImageCaptureManager imageCaptureManager;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mGlideRequestManager = Glide.with(getActivity());
    }

    public abstract int getMainRecyclerViewId();

    public abstract View getEmptyView();

    /**
     * 子类去过滤获取的媒体db 文件夹数据
     *
     * @param list
     */
    public List<PhotoDirectory> filterDataList(List<PhotoDirectory> list) {
        // The default keeps every directory; it is called on each load for all three media types,
        // before the directories are flattened.
        return list;
    }

    /**
     * Attached once in initView; besides pausing images, it accumulates recyclerViewscrollY.
     */
    private class ScrollListener extends RecyclerView.OnScrollListener {

        public int[] scrollPositions = new int[4];

        /**
         * This will constantly check to see if the grid is scrolling or not. If it is, it will pause Glide so that images
         * aren't being loaded as the grid is scrolling and resume loading when the RecyclerView is idle.
         *
         * @param newState The state of the RecyclerView.
         */
        @Override
        public void onScrollStateChanged(final RecyclerView view, final int newState) {
            // A settling fling changes nothing here, so requests paused by a drag stay paused
            // until the list is idle.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                resumeRequestsIfNotDestroyed();
            } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                mGlideRequestManager.pauseRequests();
            }
        }

        @Override
        public void onScrolled(final RecyclerView view, final int dx, final int dy) {
            super.onScrolled(view, dx, dy);
            recyclerViewscrollY += dy;
        }
    }

    public void openWhatsAppChat() {
        Intent waIntent =
                ContextHolder.getContext().getPackageManager().getLaunchIntentForPackage("com.whatsapp");
        // getLaunchIntentForPackage returns null when the package is not installed or has no
        // launcher entry, so the toast covers that case.
        if (null != waIntent) {
            startActivity(waIntent);

        } else {
            ToastUtils.showToastWithDuration(ContextHolder.getContext(),
                    ContextHolder.getContext().getResources().getString(R.string.str_about_us_not_whatsapp),
                    Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run first, because updateList, reached from loadData, sets the adapter on
        // the RecyclerView that initView finds.
        initView(view);

        loadData();
    }

    public final int getMediaType() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // A bundle without FILE_TYPE yields 0, which matches none of the loadData branches, so
            // nothing is loaded.
            return arguments.getInt("FILE_TYPE");
        }
        // Without arguments the fragment behaves as type 1, which uses the photo-directory loader.
        return 1;
    }

    public final String getPickerManagerKey() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            String key = arguments.getString("PICKER_MANAGER_KEY");
            if (key != null) {
                return key;
            }
        }
        // This fallback applies both when arguments are absent and when the key is missing, so the
        // manager lookup never receives null from here.
        return "KEY_DEFAULT";
    }

    public final PickerManager getPickerManager() {
        // The frame fragment writes its own key into this fragment's arguments, so both look up
        // the manager by the same key.
        return PickerManager.getInstance(getPickerManagerKey());
    }

    public void initView(View view) {

        recyclerView = view.findViewById(getMainRecyclerViewId());
        imageCaptureManager = new ImageCaptureManager(getActivity());
        // Fixed at four columns regardless of screen width; the adapter is attached later, by
        // updateList.
        int deviceSpanCount = 4;
        StaggeredGridLayoutManager layoutManager =
                new StaggeredGridLayoutManager(deviceSpanCount, StaggeredGridLayoutManager.VERTICAL);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new ScrollListener());
    }

    @NonNull
    private ArrayList<Media> getMediasFromDirs(List<PhotoDirectory> photoDirectories) {
        ArrayList<Media> medias = new ArrayList<>();
        for (int i = 0; i < photoDirectories.size(); i++) {
            List<Media> itemMedias = photoDirectories.get(i).getMedias();
            for (Media media : itemMedias) {
                if (filterMedia(media)) {
                    medias.add(media);
                }
            }
        }
        return medias;
    }

    /**
     * Wraps each status as a Media with its id, name, path, duration, size and modification time,
     * then sets the thumbnail path from the status.
     */
    private ArrayList<Media> getMediasFromWhatsAppStatusList(List<WhatsAppStatus> statusList) {
        ArrayList<Media> medias = new ArrayList<>();
        for (WhatsAppStatus status : statusList) {
            Media media = new Media(status.getId(), status.getFileName(), status.getPath(), status.getDuration(), 3, status.getWidth(), status.getHeight(), status.getLastModify());
            media.setThumbnailPath(status.getThumbnailPath());
            medias.add(media);
        }
        return medias;
    }

    private boolean filterMedia(Media media) {
        if (media != null) {
            // Type 1 drops small images: 150x250 is kept because the height reaches 200, while
            // 150x150 is dropped. Other types keep every non-null item.
            if (getMediaType() == 1) {
                return media.getWidth() >= 200 || media.getHeight() >= 200;
            } else {
                return true;
            }
        }
        return false;
    }

    private Context getNonNullContext() {
        // Loader callbacks can arrive after detach, when getContext() returns null; the holder's
        // context keeps the toast working in that case.
        return getContext() == null ? ContextHolder.getContext() : getContext();
    }


    public void loadData() {
        loadData(false);
    }

    public void loadData(boolean showFinishToast) {
        medias.clear();

        Bundle args = new Bundle();
        // The loader receives the type under EXTRA_FILE_TYPE, a different key from the FILE_TYPE
        // argument this fragment reads.
        args.putInt("EXTRA_FILE_TYPE", getMediaType());

        // The three branches differ only in the MediaStoreHelper call they make. showFinishToast
        // lets a manual rescan confirm completion, while loadData() passes false.
        if (getMediaType() == 1) {

            AppLogger.debug(TAG, "start getPhotoAndVideoDirs ==== MEDIA_TYPE_IMAGE");

            MediaStoreHelper.getPhotoDirs(getActivity(), args, new DirectoryLoadCallback<PhotoDirectory>() {

                @Override
                public void onLoadStart() {

                }

                @Override
                public void onDirectoriesLoaded(List<PhotoDirectory> list) {

                    list = filterDataList(list);

                    ArrayList<Media> medias = getMediasFromDirs(list);

                    // The explicit outer reference is needed because the callback is an anonymous
                    // class; updateList then checks whether the fragment is still usable.
                    AbsVivaPickerDetailFragment.this.updateList(medias);

                    if (showFinishToast) {
                        ToastUtils.showToastWithTypeAndDuration(getNonNullContext(),
                                getNonNullContext().getString(R.string.module_tool_music_scan_finish),
                                Toast.LENGTH_SHORT,
                                ToastUtils.ToastType.SUCCESS);
                    }

                }
            });

        } else if (getMediaType() == 3) {

            AppLogger.debug(TAG, "start getPhotoAndVideoDirs ==== MEDIA_TYPE_VIDEO");

            MediaStoreHelper.getVideoDirs(getActivity(), args, new DirectoryLoadCallback<PhotoDirectory>() {

                @Override
                public void onLoadStart() {

                }

                @Override
                public void onDirectoriesLoaded(List<PhotoDirectory> list) {

                    list = filterDataList(list);

                    ArrayList<Media> medias = getMediasFromDirs(list);

                    AbsVivaPickerDetailFragment.this.updateList(medias);

                    if (showFinishToast) {
                        ToastUtils.showToastWithTypeAndDuration(getNonNullContext(),
                                getNonNullContext().getString(R.string.module_tool_music_scan_finish),
                                Toast.LENGTH_SHORT,
                                ToastUtils.ToastType.SUCCESS);
                    }
                }
            });

        } else if (getMediaType() == 7) {

            AppLogger.debug(TAG, "start getPhotoAndVideoDirs ==== MEDIA_TYPE_IMAGE_VIDEO");

            MediaStoreHelper.getPhotoAndVideoDirs(getActivity(), args, new DirectoryLoadCallback<PhotoDirectory>() {

                @Override
                public void onLoadStart() {

                }

                @Override
                public void onDirectoriesLoaded(List<PhotoDirectory> list) {

                    list = filterDataList(list);

                    ArrayList<Media> medias = getMediasFromDirs(list);

                    AbsVivaPickerDetailFragment.this.updateList(medias);

                    if (showFinishToast) {
                        ToastUtils.showToastWithTypeAndDuration(getNonNullContext(),
                                getNonNullContext().getString(R.string.module_tool_music_scan_finish),
                                Toast.LENGTH_SHORT,
                                ToastUtils.ToastType.SUCCESS);
                    }
                }
            });
        }
    }

    private void updateList(ArrayList<Media> medias) {
        // The load is asynchronous, so the result is dropped before any view is touched if the
        // activity is finishing or the fragment is detached or being removed.
        if (getActivity() == null || getActivity().isFinishing() || this.isDetached() || this.isRemoving()) {
            return;
        }
        // getEmptyView may return null. When it does not, an empty result shows the empty view and
        // any item hides it.
        if(getEmptyView() != null){
            if (medias.size() > 0) {
                getEmptyView().setVisibility(View.GONE);
            } else {
                getEmptyView().setVisibility(View.VISIBLE);
            }
        }

        // Later loads reuse the adapter: it gets the new data and a full redraw, and it is
        // reattached only if the RecyclerView holds a different adapter.
        if (photoGridAdapter != null) {
            photoGridAdapter.setData(medias);
            photoGridAdapter.notifyDataSetChanged();
            if (recyclerView.getAdapter() != photoGridAdapter) {
                recyclerView.setAdapter(photoGridAdapter);
            }
        } else {
            // On the first delivery the adapter receives the manager's selected list, so existing
            // selections are shown, and it receives this fragment as its listener.
            photoGridAdapter = new PhotoGridAdapter(getActivity(), getPickerManagerKey(), medias, getPickerManager().getSelectedList(), getMediaType(), false, this);
            recyclerView.setAdapter(photoGridAdapter);
            photoGridAdapter.setCameraListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    try {
                        Intent intent = imageCaptureManager.dispatchTakePictureIntent(getActivity());
                        if (intent != null) {
                            // 257 is the request code that onActivityResult checks for.
                            startActivityForResult(intent, 257);
                        } else {
                            // A null intent means no camera could be dispatched. An IOException is
                            // only printed, and the grid stays as it was.
                            Toast.makeText(getActivity(), R.string.no_camera_exists, Toast.LENGTH_SHORT).show();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        if (mListener != null) {
            // Called on every delivery, first or later, with the adapter's item count.
            mListener.onDataReady(photoGridAdapter.getItemCount());
        }
    }

    @Override
    public void onItemSelected() {
        if (mListener != null) {
            mListener.onItemSelected();
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        return inflater.inflate(getLayoutResId(), container, false);
    }


    @LayoutRes
    public abstract int getLayoutResId();

    public void setOnGalleryItemListener(GalleryItemListener listener) {
        this.mListener = listener;
    }

    public interface GalleryItemListener {
        void onItemSelected();

        void onDataReady(int count);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 257 && resultCode == Activity.RESULT_OK) {
            // Runs only for the camera request code with RESULT_OK; a cancelled capture leaves the
            // grid unchanged.
            imageCaptureManager.galleryAddPic();//刷新系统相册

            // The reload waits 1000 ms on the calling thread's looper and uses loadData(), so no
            // finish toast appears.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadData();
                }
            }, 1000);
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    public boolean isDataReady() {
        // Becomes true once the first load reaches updateList and stays true across later reloads.
        return photoGridAdapter != null;
    }

    public int getDataCount() {
        // Returns 0 before the first load, and after a load for a media type no branch handles.
        return photoGridAdapter != null ? photoGridAdapter.getItemCount() : 0;
    }

    public boolean isSelectedAll() {
        // For example, 12 items with 12 selected paths gives true, while an empty grid gives false
        // even when nothing is selected.
        return photoGridAdapter.getItemCount() > 0 && photoGridAdapter.getItemCount() == getPickerManager().getSelectedList().size();
    }

    public void selectAllAndNotify() {
        // The selection changes first, so the redraw that follows reflects it.
        selectAllMedias();
        photoGridAdapter.notifyDataSetChanged();
    }

    public void unSelectAllAndNotify() {
        // Empties the manager's selection before every cell is redrawn.
        getPickerManager().clearSelection();


        photoGridAdapter.notifyDataSetChanged();
    }

    public void notifyMediasDataSetChanged() {

        photoGridAdapter.notifyDataSetChanged();
    }

    public void selectAllMedias() {
        // Starts from an empty selection and adds each adapter item's path with a count of 1, in
        // adapter order. Callers must redraw the grid themselves.
        getPickerManager().clearSelection();


        for (Media media : photoGridAdapter.getItems()) {
            getPickerManager().addSelection(media.getPath(), 1);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (photoGridAdapter != null) {
            // The adapter is released before the references are dropped, and the host listener is
            // cleared so later callbacks cannot reach it.
            photoGridAdapter.release();
        }
        mListener = null;
        recyclerView = null;

        if (imageCaptureManager != null) {
            imageCaptureManager.onDestroy();
        }
        mGlideRequestManager = null;
    }

    public final RecyclerView getMainRecyclerView() {
        // Null before initView runs and after onDestroy.
        return recyclerView;
    }


    /**
     * Resumes Glides requests if the Activity is not destroyed.
     */
    private void resumeRequestsIfNotDestroyed() {
        if (!droidninja.filepicker.utils.AndroidLifecycleUtils.canLoadImage(this)) {
            return;
        }

        mGlideRequestManager.resumeRequests();
    }

}
