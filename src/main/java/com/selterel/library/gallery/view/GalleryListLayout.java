/*
 * A full-size frame that holds an empty placeholder and a three-column photo grid, and shows one
 * or the other depending on whether the list it is given has items. It passes media lists,
 * selection state and the capture listener on to a GalleryPhotoAdapter, and it relays the
 * adapter's select and preview clicks to an OperatorListener. Items whose mediaType is -1 or -2
 * take a whole row, and all others take one cell. Every constructor builds the adapter in
 * initView, so the setters that call it straight away work as soon as the view exists.
 */
package com.selterel.library.gallery.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selterel.library.gallery.R;
import com.selterel.library.gallery.adapter.GalleryPhotoAdapter;
import com.selterel.library.gallery.bean.Media;
import com.selterel.library.gallery.callback.CaptureListener;
import com.selterel.library.gallery.widget.SafeGridLayoutManager;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * @des 资源列表view
 */

public class GalleryListLayout extends FrameLayout {
    private View emptyView;
    private RecyclerView recyclerView;
    private GalleryPhotoAdapter photoAdapter;
    private OperatorListener operatorListener;
    /**
     * The span lookup reads this list. It is replaced only when showMedia or setVideos gets a
     * non-empty list, so an empty call leaves the previous list in place.
     */
    private List<Media> mediaList = new ArrayList<>();

    public GalleryListLayout(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public GalleryListLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public GalleryListLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The adapter is always built by the constructor, so this can be called at any time after
     * construction.
     */
    public void setCaptureListener(CaptureListener captureListener) {
        photoAdapter.setCaptureListener(captureListener);
    }

    private void initView(Context context) {
        // With a null parent the inflated root's XML layout params are dropped, so MATCH_PARENT
        // params are set by hand before addView.
        View view = LayoutInflater.from(context)
                .inflate(R.layout.vid_gallery_list_layout, null, false);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(layoutParams);
        emptyView = view.findViewById(R.id.v_empty_layout);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_gallery_list);
        // Three columns per row. The lookup below lets chosen items take all three.
        GridLayoutManager layoutManager = new SafeGridLayoutManager(context, 3);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Positions past the end of mediaList, such as an extra adapter row, fall through
                // to one column. For example, an item with mediaType -2 returns 3 and fills its
                // row, while an item with mediaType 0 returns 1, so three such items share a row.
                if (mediaList != null && position < mediaList.size()) {
                    if (mediaList.get(position).mediaType != -1
                            && mediaList.get(position).mediaType != -2) { //拍照item 所占的列数
                        return 1; //普通item 占一列
                    } else {
                        return 3; //拍摄item 占三列
                    }
                }
                return 1; //普通item 占一列
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        photoAdapter = new GalleryPhotoAdapter(context, new GalleryPhotoAdapter.ItemClickListener() {
            @Override
            public void onSelectClick(Media media, int position) {
                if (operatorListener != null) {
                    operatorListener.onMediaClick(media, position);
                }
            }

            @Override
            public void onPreviewClick(Media media, int position) {
                if (operatorListener != null) {
                    operatorListener.onMediaLongClick(media, position);
                }
            }
        });
        photoAdapter.setCaptureEnabled(true);
        recyclerView.setAdapter(photoAdapter);
        addView(view);
    }

    /**
     * Rebinds a single row without resetting the rest of the list.
     */
    public void refreshItem(int position) {
        if (photoAdapter != null) {
            photoAdapter.notifyItemChanged(position);
        }
    }

    public void setSelectMax(boolean max) {
        photoAdapter.setSelectMax(max);
    }

    /**
     * A null set is ignored, so the adapter keeps its previous selection.
     */
    public void setSelectImage(LinkedList<Media> medias) {
        if (medias != null) {
            photoAdapter.setSelectedMedias(medias);
        }
    }

    /**
     * mediaList must be non-null. An empty list only swaps in the placeholder and does not clear
     * the adapter or this.mediaList.
     */
    public void showMedia(List<Media> mediaList, int mediaType) {
        if (mediaList.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            this.mediaList = mediaList;
            photoAdapter.showMedia(mediaList, mediaType);
        }
    }

    /**
     * The position indexes the adapter's own list, so it must be below that list's size. Only the
     * path is changed here, and no refresh is sent.
     */
    public void setPositionMedia(int position, String path) {
        photoAdapter.getMedias().get(position).setPath(path);
    }

    /**
     * Same visibility switch as showMedia, but the adapter is filled through setMediasWithFooter.
     */
    public void setVideos(List<Media> videoList) {
        if (videoList.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            this.mediaList = videoList;
            photoAdapter.setMediasWithFooter(videoList);
        }
    }

    public void setOperatorListener(OperatorListener operatorListener) {
        this.operatorListener = operatorListener;
    }

    public void setLastSize(int photoSize) {
        photoAdapter.setLastSelectedPosition(photoSize);
    }

    /**
     * Receives item clicks relayed from the adapter, along with the adapter position of the item.
     */
    public interface OperatorListener {
        void onMediaClick(Media media, int position);

        void onMediaLongClick(Media media, int position);
    }
}
