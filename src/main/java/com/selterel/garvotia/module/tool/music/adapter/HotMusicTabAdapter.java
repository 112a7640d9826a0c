/*
 * Shows a row of music class tabs in a RecyclerView, each with a cover image and a name, and
 * tracks one selected position for highlighting. setClassList replaces the data and resets the
 * selection, setSelectedPosition moves it, and bind and updateSelection paint each row from the
 * shared selectedPosition. A tap only reports the class and its position to ClassSelectListener;
 * the highlight moves when the caller then calls setSelectedPosition.
 */
package com.selterel.garvotia.module.tool.music.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.selterel.garvotia.module.tool.music.R;
import com.selterel.garvotia.module.tool.music.bean.MusicClassBean;

import java.util.ArrayList;
import java.util.List;

public class HotMusicTabAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private Context context;

    /**
     * Index into classList of the highlighted tab; every bind reads it, so changing it needs a
     * notify for the rows affected.
     */
    private int selectedPosition = 0;


    private List<MusicClassBean.ClassListBean.ClassBean> classList = new ArrayList<>();

    public static final int TYPE_ITEM = 1;

    public interface ClassSelectListener {

        void onClassSelected(MusicClassBean.ClassListBean.ClassBean classBean, int position);

    }

    private ClassSelectListener listener;

    public HotMusicTabAdapter(Context context, ClassSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return classList == null ? 0 : classList.size();
    }

    public List<MusicClassBean.ClassListBean.ClassBean> getClassList() {
        return classList;
    }

    /**
     * Keeps the given list by reference and picks the selection: with one class it is 0; with
     * more, it becomes 1 while the list is longer than the current selection, e.g. selection 0 and
     * 5 classes gives 1, while selection 7 and 5 classes keeps 7. A null list leaves the selection
     * unchanged and shows no rows.
     */
    public void setClassList(List<MusicClassBean.ClassListBean.ClassBean> classList) {
        this.classList = classList;

        if (classList != null) {
            if (classList.size() == 1) {
                selectedPosition = 0;
            } else if(classList.size() > 1) {
                if(classList.size() > selectedPosition) {
                    selectedPosition = 1;
                }
            }
        }
        notifyDataSetChanged();

    }

    /**
     * Ignores positions outside 0..getItemCount()-1. Only the old and new rows are notified, so
     * just those two rebind and repaint their highlight.
     */
    public void setSelectedPosition(int position) {

        if(position < 0 || position > getItemCount() - 1) {
            return;
        }

        int oldPosition = selectedPosition;
        selectedPosition = position;

        notifyItemChanged(oldPosition);
        notifyItemChanged(selectedPosition);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof ClassViewHolder)
            ((ClassViewHolder) holder).bind(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // getItemViewType always returns TYPE_ITEM, so the null return is reached only for other
        // view types.
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(context).inflate(R.layout.music_class_item, parent, false);
            return new ClassViewHolder(view);
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_ITEM;
    }

    public class ClassViewHolder extends RecyclerView.ViewHolder {


        public ImageView icon;
        public TextView nameView;

        public ClassViewHolder(View itemView) {
            super(itemView);

            icon = itemView.findViewById(R.id.classIcon);
            nameView = itemView.findViewById(R.id.className);


        }

        public void bind(final int position) {


            MusicClassBean.ClassListBean.ClassBean classBean = classList.get(position);


            // A null entry returns early, so the row keeps whatever a recycled holder showed
            // before.
            if (classBean == null) {
                return;
            }

            nameView.setText(classBean.getClassName());
            // Rows without a cover URL load the bundled drawable, so a recycled row never keeps an
            // older cover.
            if (!TextUtils.isEmpty(classBean.getCoverUrl())) {
                Glide.with(context).load(classBean.getCoverUrl()).into(icon);
            } else {
                Glide.with(context).load(R.drawable.mast_template_favorite).into(icon);
            }


            // The click listener is set again on each bind so it carries this row's class and
            // position.
            itemView.setOnClickListener(view -> onItemClick(classBean, position, view));

            updateSelection(classBean, position);
        }

        public final void updateSelection(MusicClassBean.ClassListBean.ClassBean classBean, int position) {

            // Selected row gets white text on the tab background; others get gray text on a
            // transparent background. Both branches set both, so recycled rows are fully
            // repainted.
            if (position == selectedPosition) {
                nameView.setTextColor(Color.WHITE);
                itemView.setBackgroundResource(R.drawable.music_tab_tg_bg);
            } else {
                nameView.setTextColor(Color.parseColor("#a6a6a6"));
                itemView.setBackgroundColor(Color.TRANSPARENT);
            }

        }


        private void onItemClick(MusicClassBean.ClassListBean.ClassBean classBean, int position, View v) {

            if (listener != null) {
                listener.onClassSelected(classBean, position);
            }

        }
    }
}
