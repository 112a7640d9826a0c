/*
 * Walks the app's start-up chain as a device would. It builds the manifest's launcher activity,
 * then idles the main looper in 500 ms steps to catch the next activity the app starts, and
 * repeats with that one. Between steps it taps through the first-start guide. Afterwards it agrees
 * to the privacy popup, waits for the home's template list to fill from the local server and draws
 * the last activity's decor view into a PNG.
 */
package dorsazo.status.video.maker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the program under Robolectric (README: "Start the program"): the launcher activity of the
 * manifest, then each activity the app itself starts, until none follows. Prints the activity that
 * shows and saves its screenshot as target/screen.png. Not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchProgram {

    /** On the first start the new-user guide waits for the user: skip it, then start, as a user would. */
    private static void tapThroughGuide(Activity activity) {
        // Skip first, then start; a view that does not exist or is hidden is passed over.
        for (String name : new String[] {"tvSkip", "tv_guide_pro_start"}) {
            View view = activity.findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
            // isShown also needs every ancestor to be visible, so a button under a hidden guide
            // page is not tapped.
            if (view != null && view.isShown()) {
                System.out.println("LAUNCH: taps " + name);
                view.performClick();
                // Gives the click's follow-up work 500 ms of looper time before the next name.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            }
        }
    }

    /** Whether a shown template list of the home (rvTemplateList) under this view holds its cards. */
    private static boolean showsTemplateCards(View view, int listId) {
        // The cast assumes the view with that id is a ViewGroup, and a list with no children yet
        // does not count.
        if (view.getId() == listId && view.isShown() && ((ViewGroup) view).getChildCount() > 0) {
            return true;
        }
        // Depth-first search that stops at the first match.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsTemplateCards(((ViewGroup) view).getChildAt(i), listId)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the app's servers: the local server replacement (README "Server replacement")
        System.out.println("LAUNCH: app server " + localserver.AppServer.startForApp().url());
        // Null when the manifest declares no launcher activity, and then no activity is started.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity current = null;
        // At most 10 activities, so screens that keep starting one another cannot loop forever.
        for (int step = 0; intent != null && step < 10; step++) {
            // The class named in the intent must be an Activity, or asSubclass throws.
            Class<? extends Activity> type =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() creates, starts, resumes and shows the activity with the intent the app
            // sent.
            current = Robolectric.buildActivity(type, intent).setup().get();
            System.out.println("LAUNCH: started " + type.getName());
            // Cleared so the inner loop can tell whether this activity starts another.
            intent = null;
            // Up to 20 steps of 500 ms, which is 10 s of looper time, to wait for the next start.
            for (int wait = 0; intent == null && wait < 20; wait++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                intent = shadowOf(app).getNextStartedActivity();
                // After three empty steps (1.5 s of looper time) the guide is tapped through, once
                // per activity.
                if (intent == null && wait == 2) {
                    tapThroughGuide(current);
                }
            }
        }
        // on the first start the home screen asks for consent (privacy popup): agree, as a user would
        android.app.Dialog popup = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Only a dialog still on screen is examined, and its agree button is found by resource
        // name.
        if (popup != null && popup.isShowing()) {
            View agree = popup.findViewById(app.getResources().getIdentifier("textViewAgree", "id", app.getPackageName()));
            if (agree != null) {
                System.out.println("LAUNCH: taps textViewAgree");
                agree.performClick();
                // Ten steps of 500 ms, which is 5 s of looper time, for the work the agreement
                // starts.
                for (int wait = 0; wait < 10; wait++) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                }
            }
        }
        // the home's groups and templates come from the server over HTTP on background threads: wait, as a
        // user waits, until its template list shows its cards (at most 60 real seconds without an answer)
        int listId = app.getResources().getIdentifier("rvTemplateList", "id", app.getPackageName());
        // A real-time bound, because the server answers on real threads; listId is 0 when the app
        // has no rvTemplateList, and the wait is then skipped.
        long bound = System.currentTimeMillis() + 60_000;
        while (current != null && listId != 0 && System.currentTimeMillis() < bound
                && !showsTemplateCards(current.getWindow().getDecorView(), listId)) {
            // The real sleep lets the background requests progress, and the idle then delivers
            // whatever they posted to the main thread.
            Thread.sleep(250);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        }
        // the cards' titles are bound; one more frame lays them out before the screenshot
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        System.out.println("LAUNCH: showing " + (current == null ? "nothing" : current.getClass().getName()));
        if (current != null) {
            View root = current.getWindow().getDecorView();
            // Math.max keeps the size at least 1x1, because createBitmap rejects a zero width or
            // height, which a root that was never laid out would give.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                    Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // A path relative to the working directory.
            File png = new File("target/screen.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality value 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("LAUNCH: screenshot " + png.getAbsolutePath());
        }
    }
}
