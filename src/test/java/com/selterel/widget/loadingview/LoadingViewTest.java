/*
 * Checks the two loading dialogs under Robolectric. Each test builds a fresh FragmentActivity and
 * works the dialogs through their static calls. It idles the main looper after each call, so the
 * fragment transactions those calls queue have run before the assertions read the fragment
 * manager.
 */
package com.selterel.widget.loadingview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The loading dialogs the share screens show: one at a time, the common one reports to its listener. */
@RunWith(RobolectricTestRunner.class)
public class LoadingViewTest {

    @Test
    public void oneDialogShowsUntilDismissed() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The second showDialog on the same activity must not add a fragment, because the size
        // check below expects exactly one.
        LoadingView.showDialog(activity);
        LoadingView.showDialog(activity);
        // Until the main looper runs, the queued fragment transaction has not happened and
        // getFragments() would still be empty.
        shadowOf(Looper.getMainLooper()).idle();
        List<Fragment> shown = activity.getSupportFragmentManager().getFragments();
        assertEquals(1, shown.size());
        assertTrue(((LoadingView) shown.get(0)).getDialog().isShowing());

        LoadingView.dismissDialog();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().getFragments().isEmpty());
    }

    @Test
    public void commonDialogReportsShowAndHide() {
        List<Boolean> states = new ArrayList<>();
        // The listener is static configuration shared by every test, so it is cleared again at the
        // end.
        LoadingViewConfig.setListener((view, isShow) -> states.add(isShow));
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CommonLoadingView.showDialog(activity);
        shadowOf(Looper.getMainLooper()).idle();
        CommonLoadingView.dismissDialog();
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one true from the show, then one false from the dismiss; a missing or repeated
        // report changes the list.
        assertEquals(List.of(true, false), states);
        LoadingViewConfig.setListener(null);
    }
}
