/*
 * View contract for the theme panel, exposing its close button and the RecyclerView that holds
 * theme items.
 */
package com.lorlavia.mobile.tools.service.theme.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lorlavia.mobile.tools.service.view.GarvoTiaExtView;

public interface EditorThemeView extends GarvoTiaExtView {

    View getCloseBtn();
    RecyclerView getRecycleView();

}
