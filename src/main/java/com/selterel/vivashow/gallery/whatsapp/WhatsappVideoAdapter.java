/*
 * Binds video files into a picker grid, marks clips shorter than ten seconds, and shows each
 * item's selected state from the shared WhatsappSelectionManager. onItemClick toggles an item in
 * that manager and animates the marks. Tapping a whole cell converts every listed video to a
 * VideoEntity, hands the list to MultiDataCenterService under the key keepStatus and logs an
 * analytics event. bindItem delegates to bindItemState, so all row state is set in one place.
 */
package com.selterel.vivashow.gallery.whatsapp;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.privatra.vivashow.library.commonutils.CommonUtils;
import com.dordeno.vivashow.multivideos.datacenter.MultiDataCenterService;
import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.dordeno.vivashow.utils.AnalyticsAgent;
import com.dynamicload.framework.util.ContextHolder;
import com.lorlavia.mobile.project.project.RangeConverter;
import com.selterel.library.gallery.bean.Media;
import com.selterel.tool.picker.viewcontract.MediaPickerAdapter;

import droidninja.filepicker.R;
import droidninja.filepicker.adapters.PhotoGridAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WhatsappVideoAdapter extends MediaPickerAdapter<PhotoGridAdapter.PhotoViewHolder, Media> {

    public WhatsappVideoAdapter(Context context) {
        super(context,"KEY_DEFAULT");
    }

    @Override
    public void bindItem(PhotoGridAdapter.PhotoViewHolder holder, int position, Media item, int showNumberIndex) {
        // A non-negative showNumberIndex is passed on as isKeepStatus = true, and a negative one
        // as false.
        bindItemState(holder, position, item, showNumberIndex >= 0);
    }

    @Override
    public void bindItemState(PhotoGridAdapter.PhotoViewHolder holder, int position, Media item,
            boolean isKeepStatus) {
        String path = item.getPath();
        // The handler sends the full item list, not just the tapped item, and does nothing while
        // the list is null or empty.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getItems() != null && !getItems().isEmpty()) {

                    Bundle bundle = new Bundle();
                    List<com.selterel.garvotia.module.service.multivideo.VideoEntity> entityList
                            = new ArrayList<>();
                    // Both the share URL and the file URL are set to the local path, and the
                    // duration is narrowed to int.
                    for (Media video : getItems()) {
                        com.selterel.garvotia.module.service.multivideo.VideoEntity oneEntity
                                = new com.selterel.garvotia.module.service.multivideo.VideoEntity();
                        oneEntity.setThumbUrl(video.getThumbnailPath());
                        oneEntity.setDuration((int) video.getDuration());
                        oneEntity.setFileShareUrl(video.getPath());
                        oneEntity.setFileUrl(video.getPath());
                        oneEntity.setCreateTime(video.getModify());
                        oneEntity.setWidth(video.getWidth());
                        oneEntity.setHeight(video.getHeight());
                        entityList.add(oneEntity);
                    }
                    ModuleServiceMgr.getService(MultiDataCenterService.class)
                                    .setOriginData("keepStatus", entityList);
                    // Height is divided by width as floats: a height of 1920 and a width of 1080
                    // give about 1.78. A zero width gives Infinity, or NaN when the height is also
                    // zero, instead of throwing.
                    bundle.putFloat("thumbImageScale",
                            (float) item.getHeight() / item.getWidth());

                    // Tags the analytics event with from=menu.
                    HashMap<String, String> map = new HashMap<>();
                    map.put("from", "menu");
                    AnalyticsAgent.getUserBehaviorService()
                                  .onKVEvent(ContextHolder.getContext(),
                                          "Whatsapp_Statusplay_Enter_V1_0_0",
                                          map);
                }
            }
        });

        holder.durationText.setVisibility(View.VISIBLE);
        holder.videoIcon.setVisibility(View.VISIBLE);

        // clips shorter than 10 seconds are flagged as illegal
        holder.illegalMask.setVisibility(item.getDuration() < 10000L ? View.VISIBLE : View.GONE);

        // The same under-10000 test is stored as a tag on the item view, so other code can read
        // whether the clip is illegal; for example, 9999 is flagged and 10000 is not.
        holder.itemView.setTag(R.id.picker_item_illegal,
                Boolean.valueOf(item.getDuration() < 10000L));

        holder.durationText.setText(RangeConverter.formatClock((int) item.getDuration()));
        // When the thumbnail's context cannot load images, the thumbnail view is left untouched.
        if (droidninja.filepicker.utils.AndroidLifecycleUtils.canLoadImage(holder.thumbnail.getContext())) {
            // Crops to fill and requests a square decode with both sides set to
            // getSelectedPosition(); thumbnail(0.5f) shows a half-size load first.
            RequestOptions requestOptions = new RequestOptions().centerCrop().override(getSelectedPosition(), getSelectedPosition());
            Glide.with(context)
                                  .load(new File(path))
                                  .apply(requestOptions)
                                  .thumbnail(0.5f)
                                  .into(holder.thumbnail);
        }

        // Both marks are set from the manager on every bind, so a recycled cell does not keep
        // another item's state, and exactly one of the two is visible.
        holder.selectedMark.setVisibility(
                WhatsappSelectionManager.getInstance().isSelected(item) ?
                        View.VISIBLE :
                        View.GONE);
        holder.unselectedMark.setVisibility(
                WhatsappSelectionManager.getInstance().isSelected(item) ?
                        View.GONE :
                        View.VISIBLE);
    }

    @Override
    public boolean onItemClick(PhotoGridAdapter.PhotoViewHolder holder, int position, Media item,
            boolean isKeepStatus) {
        // Toggles the item's membership in the shared manager and cross-fades the marks to match
        // without a rebind; the method always returns true.
        if (WhatsappSelectionManager.getInstance().isSelected(item)) {
            CommonUtils.fadeOutAnimated(holder.selectedMark, true);
            CommonUtils.fadeInAnimated(holder.unselectedMark, true);
            WhatsappSelectionManager.getInstance().removeMedia(item);
        } else {
            CommonUtils.fadeOutAnimated(holder.unselectedMark, true);
            CommonUtils.fadeInAnimated(holder.selectedMark, true);
            WhatsappSelectionManager.getInstance().addMedia(item);
        }
        return true;
    }

    @Override
    public View getItemView(PhotoGridAdapter.PhotoViewHolder holder) {
        // Hands the base adapter the holder's selectLayout as the view it asks for.
        return holder.selectLayout;
    }

    @Override
    public PhotoGridAdapter.PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the adapter's context field rather than the parent's; attachToRoot is
        // false, so RecyclerView adds the view itself.
        View view = LayoutInflater.from(context)
                                  .inflate(R.layout.item_whatsapp_video_layout,
                                          parent,
                                          false);
        return new PhotoGridAdapter.PhotoViewHolder(view);
    }

    @Override
    public boolean isSelectionEnabled() {
        // Selection is always enabled for this adapter.
        return true;
    }
}
