/*
 * Contract for a fragment-bound preview presenter that follows the fragment lifecycle and receives
 * activity results. Its request object is what StickerPresenter reads in bindHost.
 */
package com.selterel.garvotia.module.tool.camera.record2.present;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.selterel.garvotia.module.tool.camera.record2.ui.ICameraPreviewView;

public interface PreviewPresenter {

    StickerPresenter2.PresentRequest getRequest();

    void init(Fragment fragment);

    void bindPreviewView(ICameraPreviewView view);

    ICameraPreviewView.PreviewListener getPreviewListener();

    void release();

    void onResume();

    void onPause();

    void onDestroy();

    void onActivityResult(int requestCode, int resultCode, Intent data);

}
