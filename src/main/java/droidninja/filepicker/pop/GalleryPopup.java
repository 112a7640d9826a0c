/*
 * Popup window that lists photo directories for the user to pick from. The constructor inflates
 * the content layout, sizes the window from the directory count, sets an optional title and
 * attaches a GalleryPopAdapter. Choosing a row passes the directory to the PopupSelectListener and
 * then dismisses the popup. selectDirectory only changes which row carries the selection mark.
 */
package droidninja.filepicker.pop;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.privatra.vivashow.library.commonutils.DensityUtils;
import com.selterel.library.gallery.bean.PhotoDirectory;

import droidninja.filepicker.R;

import java.util.List;

public class GalleryPopup extends PopupWindow {
    public List<PhotoDirectory> directories;
    public GalleryPopAdapter adapter;
    public PopupSelectListener listener;

    public TextView titleView;
    public RecyclerView recyclerView;

    public GalleryPopup(@NonNull Context context, List<PhotoDirectory> directories, PopupSelectListener listener) {
        // An empty title fails the isEmpty check below, so the layout's own title text stays in
        // place.
        this(context, directories, listener, "");
    }

    public GalleryPopup(@NonNull Context context, List<PhotoDirectory> directories, PopupSelectListener listener, String title) {
        super(View.inflate(context, R.layout.lorlavia_picker_gallery_pop, null));

        this.listener = listener;
        this.directories = directories;

        setWidth(DensityUtils.dpToPx(context, 240.0F));
        // The height is 65 per directory plus 30, capped at 340 before conversion: 3 directories
        // give 225, and 5 or more give 340. directories must not be null, because size() is called
        // here.
        setHeight(DensityUtils.dpToPx(context, Math.min(directories.size() * 65 + 30, 340)));

        titleView = getContentView().findViewById(R.id.tv);
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }

        recyclerView = getContentView().findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        adapter = new GalleryPopAdapter(context, directories, new GalleryPopAdapter.AdapterSelectListener() {
            @Override
            public void onDirectorySelected(PhotoDirectory directory) {
                // The listener field is read at selection time, and the popup is dismissed even
                // when no listener is set.
                if (GalleryPopup.this.listener != null) {
                    GalleryPopup.this.listener.onDirectorySelected(directory);
                }
                dismiss();
            }
        });
        recyclerView.setAdapter(adapter);
    }

    public void selectDirectory(PhotoDirectory selected) {
        adapter.setSelectedDirectory(selected);
    }

    public interface PopupSelectListener {
        void onDirectorySelected(PhotoDirectory directory);
    }

}
