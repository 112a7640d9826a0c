/*
 * Opens the export chooser dialog in a Robolectric activity and records every callback it fires,
 * in order, in one shared list. The test asserts on that list. The first opening uses watch-or-pro
 * unlock, and the HD row goes through the unlock dialog. The list is then cleared, and the second
 * opening uses pro-only unlock, where the SD row exports without a dialog.
 */
package com.selterel.garvotia.module.tool.editor.misc.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlavia.mobile.tools.service.tool.editor.hdexport.ExportItemInfo;
import com.lorlavia.mobile.tools.service.tool.editor.hdexport.OnExpItemClickCB;
import com.selterel.garvotia.module.tool.editor.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The HD export chooser: 720p needs Pro or a watched video, 480p exports at once. */
@RunWith(RobolectricTestRunner.class)
public class ExportChooserTest {

    /**
     * Callback log, one string per call. Item callbacks append the item's export type, so "click1"
     * means a resolution click on an item whose export type is 1.
     */
    private final List<String> calls = new ArrayList<>();

    /**
     * Recording callback passed to every chooser. It only logs, so nothing is really exported,
     * bought or watched.
     */
    private final OnExpItemClickCB cb = new OnExpItemClickCB() {
        @Override public void onExportFreeItemClick(ExportItemInfo item) { calls.add("free" + item.getExportType()); }
        @Override public void onGotoGpPro() { calls.add("pro"); }
        @Override public void onResolutionClick(ExportItemInfo item) { calls.add("click" + item.getExportType()); }
        @Override public void onWatchVideo() { calls.add("watch"); }
    };

    /**
     * Shows the chooser, then measures it at exactly 720 wide and lays it out at 720x1280. Without
     * measure and layout the RecyclerView has no child views, and getChildAt would return null.
     */
    private RecyclerView openChooser(FragmentActivity activity, int unlockType) {
        ExportDialogUtils.Companion.showExportChooser(activity, unlockType, cb, true);
        RecyclerView list = activity.findViewById(R.id.recycle_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 720, 1280);
        return list;
    }

    @Test
    public void hdRowAsksToUnlockAndSdRowExportsFree() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RecyclerView list = openChooser(activity, ExportDialogUtils.UNLOCK_TYPE_WATCH_OR_PRO);
        assertEquals(2, list.getAdapter().getItemCount());

        // Row 0 is the type-1 item. Under watch-or-pro unlock, its click logs the resolution click
        // and then shows the unlock dialog instead of exporting.
        list.getChildAt(0).performClick();
        Dialog unlock = ShadowDialog.getLatestDialog();
        assertTrue(unlock instanceof UnlockDialog);
        unlock.findViewById(R.id.btn_unlock_watch).performClick();
        // Drains the main looper so that any work the unlock button posted has run before the log
        // is checked.
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("click1", "watch"), calls);

        calls.clear();
        // Reopened with pro-only unlock. Row 1, type 0, logs the click and then the free export
        // directly.
        list = openChooser(activity, ExportDialogUtils.UNLOCK_TYPE_PRO);
        list.getChildAt(1).performClick();
        assertEquals(List.of("click0", "free0"), calls);
    }
}
