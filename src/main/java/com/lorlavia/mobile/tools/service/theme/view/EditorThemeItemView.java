/*
 * View contract for one theme list item, built on GarvoTiaExtView. A presenter or adapter can
 * reach the item's images, download progress bar, name text and root layout directly. It can also
 * set a border width and mark a selected position.
 */
package com.lorlavia.mobile.tools.service.theme.view;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlavia.mobile.tools.service.view.GarvoTiaExtView;

public interface EditorThemeItemView extends GarvoTiaExtView {
    void setBordWidth(int width);
    ImageView getImgThemeThumb();

    ImageView getThemeFocus();
    ImageView getThemeItemBg();
    ImageView getDownloadFlagView();
    ProgressBar getDownloadProgressBar();
    TextView getTxtFilterName();

    RelativeLayout getMainViewLayout();

    void selectPosition(int position);
}
