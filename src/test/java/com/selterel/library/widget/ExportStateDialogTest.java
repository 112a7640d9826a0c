/*
 * Shows CloudExportStateDialogFragment in a bare FragmentActivity and checks which message, sample
 * and button views are visible. Visibility is set either by an error type or by a server
 * ConfigBean that names the buttons. A listener that records the name of each callback into calls
 * stands in for the caller, so a test can assert which choice reached it. Each dialog is
 * configured before show is called.
 */
package com.selterel.library.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.dordeno.vivashow.config.ExportErrorConfig;
import com.selterel.library.widget.component.dialog.CloudExportStateDialogFragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The export/AI error dialog: its buttons come from the error type or the server's config. */
@RunWith(RobolectricTestRunner.class)
public class ExportStateDialogTest {

    /**
     * Names of the listener callbacks in the order they fired; JUnit makes a new test object for
     * each test, so each test starts with an empty list.
     */
    private final List<String> calls = new ArrayList<>();

    /**
     * Attaches the recording listener and shows the dialog in a fresh host activity; idling the
     * main looper runs the pending fragment transaction, so getView is not null when the caller
     * reads it.
     */
    private CloudExportStateDialogFragment show(CloudExportStateDialogFragment dialog) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        dialog.setCloudOperatorListener(new CloudExportStateDialogFragment.OnCloudOperatorListener() {
            @Override
            public void onReselect() {
                calls.add("reselect");
            }

            @Override
            public void onStillMake() {
                calls.add("still");
            }

            @Override
            public void onRetry() {
                calls.add("retry");
            }

            @Override
            public void onQuit() {
                calls.add("quit");
            }
        });
        dialog.show(activity.getSupportFragmentManager(), "state");
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    /**
     * Reads a child's visibility by id; only valid after show, because getView is null until the
     * dialog's view exists.
     */
    private static int visibility(CloudExportStateDialogFragment dialog, int id) {
        return dialog.getView().findViewById(id).getVisibility();
    }

    @Test
    public void serverConfigPicksTheButtonsAndTheChoiceReachesTheListener() {
        CloudExportStateDialogFragment dialog = new CloudExportStateDialogFragment();
        // The last argument, retry,quit, lists the buttons to show; every button it does not name
        // is expected to be gone, and so is the face sample.
        dialog.setDialogWithConfig(new ExportErrorConfig.ConfigBean("1", "Busy", "Try later", "", "retry,quit"));
        show(dialog);
        assertEquals("Busy", ((TextView) dialog.getView().findViewById(com.selterel.library.widget.R.id.tv_export_fail_text)).getText().toString());
        assertEquals(View.GONE, visibility(dialog, com.selterel.library.widget.R.id.fl_face_sample_container));
        assertEquals(View.VISIBLE, visibility(dialog, com.selterel.library.widget.R.id.btn_export_retry));
        assertEquals(View.VISIBLE, visibility(dialog, com.selterel.library.widget.R.id.btn_quit));
        assertEquals(View.GONE, visibility(dialog, com.selterel.library.widget.R.id.btn_reselect_photo));
        assertEquals(View.GONE, visibility(dialog, com.selterel.library.widget.R.id.btn_still_make));

        // The idle after the click lets the dismissal run; afterwards the listener has been called
        // once with retry and the fragment is no longer added.
        dialog.getView().findViewById(com.selterel.library.widget.R.id.btn_export_retry).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("retry"), calls);
        assertFalse(dialog.isAdded());
    }

    @Test
    public void typesWithoutConfigShowTheirOwnButtons() {
        CloudExportStateDialogFragment noFace = new CloudExportStateDialogFragment();
        // A null message is allowed: the description then shows the str_export_fail_tip_desc
        // string, as the assertion below reads.
        noFace.setDialogMessage(CloudExportStateDialogFragment.DIALOG_TYPE_NO_FACE_ERROR, null);
        show(noFace);
        assertEquals(View.VISIBLE, visibility(noFace, com.selterel.library.widget.R.id.btn_reselect_photo));
        assertEquals(View.VISIBLE, visibility(noFace, com.selterel.library.widget.R.id.fl_face_sample_container));
        assertEquals(View.GONE, visibility(noFace, com.selterel.library.widget.R.id.btn_quit));
        // no message: the generic tip
        assertEquals(noFace.getString(com.selterel.library.widget.R.string.str_export_fail_tip_desc),
                ((TextView) noFace.getView().findViewById(com.selterel.library.widget.R.id.tv_export_fail_desc)).getText().toString());

        CloudExportStateDialogFragment local = new CloudExportStateDialogFragment();
        // The local export error type shows quit instead of reselect; its message is passed but
        // not asserted here.
        local.setDialogMessage(CloudExportStateDialogFragment.DIALOG_TYPE_LOCAL_EXPORT_ERROR, "disk full");
        show(local);
        assertEquals(View.VISIBLE, visibility(local, com.selterel.library.widget.R.id.btn_quit));
        assertEquals(View.GONE, visibility(local, com.selterel.library.widget.R.id.btn_reselect_photo));
        // No idle follows this click, yet quit is already recorded when it returns; calls holds
        // only quit because the no-face dialog was never clicked.
        local.getView().findViewById(com.selterel.library.widget.R.id.btn_quit).performClick();
        assertEquals(List.of("quit"), calls);
    }
}
