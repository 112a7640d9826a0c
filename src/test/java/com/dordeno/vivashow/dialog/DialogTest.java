/*
 * Tests three kinds of dialog inside an AppCompatActivity built through setup, and JUnit builds a
 * new one for each test method. Each test shows a dialog through the activity's support fragment
 * manager, clicks its views, and calls idle so that posted transactions and dismissals finish
 * before the asserts. The reward test swaps a proxy pay service into ModuleServiceMgr for the time
 * of one show and records what the dialog calls on it. The permission test adds a headless proxy
 * fragment and records its callbacks in Result.
 */
package com.dordeno.vivashow.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.dordeno.vivashow.base.PermissionRequest;
import com.dordeno.vivashow.base.R;
import com.dordeno.vivashow.base.XYPermissionProxyFragment;
import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.selterel.garvotia.module.service.pay.IModulePayService;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The app's dialogs as screens show them: the in-window alert, the reward pre-dialog, the permission rationale. */
@RunWith(RobolectricTestRunner.class)
public class DialogTest {

    /**
     * setup takes the activity to resumed, so fragment transactions can commit and views get
     * attached right away.
     */
    private final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

    /**
     * Runs every main-looper task due within the next second; the tests call it after each click
     * so that posted dismissals and removals have already run.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Reads a view's text by id; the view must be a TextView, or the cast throws.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void alertDialogSitsInTheContentViewAndButtonsCallTheirListeners() {
        List<String> taps = new ArrayList<>();
        // The builder asks for a title, a message, a left button and a right button with its own
        // ARGB colour, which is later read back from the right button.
        DialogController dialog = new VidAlertDialog.Builder()
                .setHasTitle(true).setTitle("Delete draft?").setMessage("It cannot be undone")
                .setHasLeftButton(true)
                .setLeftButton("Keep", d -> taps.add("left"))
                .setRightButtonWithColor("Delete", 0xFFE53935, d -> {
                    taps.add("right");
                    d.dismiss();
                })
                .build();
        // A one-element array, because a lambda can only capture effectively final locals but
        // still has to record the dismissal.
        final boolean[] dismissed = {false};
        dialog.setOnDissmissListener(() -> dismissed[0] = true);
        dialog.show(activity.getSupportFragmentManager());
        // The built controller is also a Fragment, so its view and isAdded state come from the
        // fragment side.
        View view = ((Fragment) dialog).getView();
        // The view's parent is the activity's content frame, so the alert is laid into the
        // window's own content and not into a separate dialog window.
        assertSame(activity.findViewById(android.R.id.content), view.getParent());
        assertEquals("Delete draft?", text(view, R.id.tv_2_title_dialog));
        assertEquals("It cannot be undone", text(view, R.id.tv_2_content_dialog));
        // With a title set, the message goes to the second content view and the single-line
        // content view stays hidden.
        assertEquals(View.GONE, view.findViewById(R.id.tv_1_content_dialog).getVisibility());
        assertEquals("Keep", text(view, R.id.tv_left_dialog));
        assertEquals(0xFFE53935, ((TextView) view.findViewById(R.id.tv_right_dialog)).getCurrentTextColor());

        view.findViewById(R.id.tv_left_dialog).performClick();
        // the left listener does not dismiss: the dialog stays
        idle();
        // isAdded stays true because the left listener only records the tap.
        assertTrue(((Fragment) dialog).isAdded());
        // built dialogs are not cancelable: a tap outside the panel does nothing
        view.findViewById(R.id.baseView).performClick();
        idle();
        assertTrue(((Fragment) dialog).isAdded());

        // The right listener calls dismiss, which removes the fragment, fires the dismiss listener
        // and detaches the view, and the four asserts that follow check all of this.
        view.findViewById(R.id.tv_right_dialog).performClick();
        idle();
        // Both taps were recorded, in order: left first, then right.
        assertEquals(Arrays.asList("left", "right"), taps);
        assertFalse(((Fragment) dialog).isAdded());
        assertTrue(dismissed[0]);
        assertNull(view.getParent());
    }

    /**
     * Shows a reward dialog under the tag "reward" and records a "click" for the click listener
     * and the given value for the dismiss listener. It also checks that the dialog is showing,
     * cannot be cancelled and shows the description, then returns its view.
     */
    private View showReward(String from, boolean withSubscribe, List<Object> events) {
        BaseRewardDialogFragment reward = RewardDialogFragment.newInstance("3 templates left", from, withSubscribe);
        reward.setRewardClickListener(v -> events.add("click"));
        // The dismiss listener's argument goes in as it is; the tests expect a CLICK_TYPE constant
        // there.
        reward.setRewardDismissListener(events::add);
        reward.show(activity.getSupportFragmentManager(), "reward");
        idle();
        assertTrue(reward.getDialog().isShowing());
        assertFalse(reward.isCancelable());
        assertEquals("3 templates left", text(reward.getView(), R.id.text_des));
        return reward.getView();
    }

    @Test
    public void rewardDialogOffersWatchAdOrSubscribe() {
        List<Object> events = new ArrayList<>();
        View view = showReward("template", false, events);
        assertEquals(activity.getString(R.string.str_unlock_pro_templates), text(view, R.id.text_msg));
        view.findViewById(R.id.btn_watch_video).performClick();
        idle();
        // Watching the ad fires the click listener first and then dismisses with CLICK_TYPE_AD,
        // and the fragment is gone from the manager.
        assertEquals(Arrays.asList("click", BaseRewardDialogFragment.CLICK_TYPE_AD), events);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("reward"));

        // the subscribe variant prices and opens the pay service's screen (a fake service: never paid)
        events.clear();
        List<Object> pay = new ArrayList<>();
        // Calls that IModulePayService does not declare get "fake pay". Its own methods are
        // recorded as name plus argument list and return false where the return type is boolean,
        // else the price text.
        IModulePayService fake = (IModulePayService) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{IModulePayService.class}, (proxy, method, args) -> {
                    if (method.getDeclaringClass() != IModulePayService.class) return "fake pay";
                    pay.add(method.getName() + (args == null ? "" : Arrays.asList(args)));
                    return method.getReturnType() == boolean.class ? false : "9.99 / year";
                });
        ModuleServiceMgr.getInstance().removeService(IModulePayService.class);
        // the real pay service may be cached by an earlier test: addService keeps the first
        ModuleServiceMgr.getInstance().removeService(IModulePayService.class);
        // Registers the fake under the interface's class name, the key the dialog's lookup is
        // expected to find.
        ModuleServiceMgr.getInstance().addService(IModulePayService.class.getName(), fake);
        // The fake is removed in finally even if showing fails; the unlock click below is still
        // expected to reach it, so the dialog must keep the service it looked up.
        try {
            view = showReward("template", true, events);
        } finally {
            ModuleServiceMgr.getInstance().removeService(IModulePayService.class);
        }
        assertEquals("9.99 / year", text(view, R.id.textPrice));
        view.findViewById(R.id.btn_unlock).performClick();
        idle();
        // The price is asked for once while the dialog shows, then the pay screen is started with
        // the activity and the "template" source given to newInstance.
        assertEquals(Arrays.asList("getYearPriceDes", "startPayActivity" + Arrays.asList(activity, "template")), pay);
        // Unlocking reports only CLICK_TYPE_SUBS to the dismiss listener; the click listener is
        // not called, unlike watching the ad.
        assertEquals(Collections.singletonList(BaseRewardDialogFragment.CLICK_TYPE_SUBS), events);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("reward"));
    }

    /**
     * Records each permission callback as one string of outcome, request code and permission list,
     * so a test compares the exact sequence, such as "denied 7 [android.permission.CAMERA]".
     */
    private static final class Result implements XYPermissionProxyFragment.PermissionCallback {
        final List<String> calls = new ArrayList<>();

        @Override
        public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
            calls.add("granted " + requestCode + " " + perms);
        }

        @Override
        public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
            calls.add("denied " + requestCode + " " + perms);
        }
    }

    /**
     * Asks for CAMERA with request code 7 through a headless proxy fragment. commitNow attaches it
     * at once, and the idle lets it either show its rationale or, when the permission is already
     * held, report and remove itself.
     */
    private XYPermissionProxyFragment ask(Result result) {
        XYPermissionProxyFragment proxy = XYPermissionProxyFragment.newInstance(
                new PermissionRequest(new String[]{Manifest.permission.CAMERA}, 7, "test", 1003), result);
        activity.getSupportFragmentManager().beginTransaction().add(proxy, "perm").commitNow();
        idle();
        return proxy;
    }

    @Test
    public void permissionRequestShowsRationaleThenReportsDeniedOrGranted() {
        // denied on the rationale: the callback hears it and the proxy goes away
        Result denied = new Result();
        XYPermissionProxyFragment proxy = ask(denied);
        // The rationale is a child fragment of the proxy, found under the tag
        // "permission_rationale".
        DialogFragment rationale = (DialogFragment) proxy.getChildFragmentManager().findFragmentByTag("permission_rationale");
        assertNotNull(rationale);
        // The title formats the camera permission's display name into the no-access title string.
        assertEquals(activity.getString(R.string.str_permission_no_perms_access_title,
                activity.getString(R.string.str_permission_title_camera)), text(rationale.getView(), R.id.tv_perms_title2));
        rationale.getView().findViewById(R.id.tv_deny).performClick();
        idle();
        // Denying reports request code 7 with the list of permissions asked for, and the proxy
        // removes itself from the activity.
        assertEquals(Collections.singletonList("denied 7 [android.permission.CAMERA]"), denied.calls);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("perm"));

        // allowed on the rationale: the system is asked; the user grants
        Result allowed = new Result();
        proxy = ask(allowed);
        rationale = (DialogFragment) proxy.getChildFragmentManager().findFragmentByTag("permission_rationale");
        rationale.getView().findViewById(R.id.tv_allow).performClick();
        idle();
        // Robolectric records the last requestPermissions call; no callback has fired yet, because
        // the system has not answered.
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertNotNull(asked);
        assertEquals(Collections.singletonList(Manifest.permission.CAMERA), Arrays.asList(asked.requestedPermissions));
        assertTrue(allowed.calls.isEmpty());
        // The grant is made first so that later permission checks see it. The result is then
        // delivered by hand with the recorded code and permissions, so it routes back to the
        // proxy.
        shadowOf(activity).grantPermissions(Manifest.permission.CAMERA);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        idle();
        assertEquals(Collections.singletonList("granted 7 [android.permission.CAMERA]"), allowed.calls);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("perm"));

        // already held: granted at once, no rationale
        Result held = new Result();
        // CAMERA was granted above in this same test, so this third ask reports granted during ask
        // itself, with no rationale and no further idle.
        ask(held);
        assertEquals(Collections.singletonList("granted 7 [android.permission.CAMERA]"), held.calls);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("perm"));
    }
}
