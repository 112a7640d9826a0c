/*
 * Hosts a vertical RecyclerView of video tags, inflated from a layout into this FrameLayout.
 * setTagsViewData builds a TagAdapter over the list, with 12 dp spacing between rows. Each row
 * click is passed on to the TagFlowLayout listener with only the position; the view and parent
 * arguments are null. The listener is read at click time, so setListener must have been called
 * before the first tap.
 */
package com.dordeno.vivashow.search.trending;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.privatra.vivashow.library.commonutils.DensityUtils;
import com.privatra.vivashow.library.commonutils.RomUtils;
import com.dordeno.vivashow.search.R;
import com.selterel.library.widget.component.view.SpaceItemDecoration;
import com.selterel.garvotia.module.service.multivideo.VideoTagResponse;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.List;

public class TrendingView extends FrameLayout {

    public RecyclerView recyclerView;
    public List<VideoTagResponse.TagBean> tags;
    public Context context;
    public TagFlowLayout.OnTagClickListener listener;
    public TagAdapter adapter;

    public TrendingView(@NonNull Context context) {
        this(context, null);
    }

    public TrendingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TrendingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void initView(Context context) {
        this.context = context;
        // Inflating with attachToRoot set to true makes the layout a child of this view, and the
        // findViewById call below depends on that.
        LayoutInflater.from(this.context).inflate(R.layout.search_trending_view, this, true);
        recyclerView = findViewById(R.id.status_tagPane);
    }


    public void setListener(TagFlowLayout.OnTagClickListener listener) {
        this.listener = listener;
    }


    private int getTagWidth() {
        // Takes the screen width less 36 dp and splits it four ways with integer division; on a
        // 1080 px screen where 36 dp is 108 px, this gives 243.
        return (RomUtils.getScreenWidth(context) - DensityUtils.dpToPx(context, 36)) / 4;
    }


    public void setTagsViewData(List<VideoTagResponse.TagBean> tags) {
        this.tags = tags;
        // A null list is stored, but any earlier adapter and layout manager stay in place.
        if (this.tags == null) return;
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

        adapter = new TagAdapter(this.tags);
        SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(0, DensityUtils.dp2px(12.0F), false);
        recyclerView.addItemDecoration(spaceItemDecoration);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new TagAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                listener.onTagClick(null, position, null);
            }
        });

    }
}
