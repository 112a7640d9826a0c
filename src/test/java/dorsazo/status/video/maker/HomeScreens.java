/*
 * Resets two fields of HomeConfigManager's singleton before each test. It keeps a controller for
 * every MainActivity started through start(), so that after() can close them all in the order they
 * were started.
 */
package dorsazo.status.video.maker;

import android.content.Intent;

import com.dordeno.vivashow.home.manager.HomeConfigManager;
import com.dordeno.vivashow.home.page.MainActivity;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * Test helper (a JUnit rule): the home screens (MainActivity) a test starts, as in a new process (the
 * privacy popup not yet shown, no privacy update known). After the test each is paused, stopped and
 * destroyed: a resumed home stays on the global event bus and would hear later tests' events.
 */
public class HomeScreens extends ExternalResource {
    /**
     * Controllers and not activities, because only the controller can drive an activity through
     * its lifecycle to destroyed.
     */
    private final List<ActivityController<MainActivity>> started = new ArrayList<>();

    @Override
    protected void before() {
        // The singleton outlives each test, so without this a popup shown by an earlier test would
        // count as already shown.
        HomeConfigManager.INSTANCE.setHasShowPopThisTime(false);
        HomeConfigManager.INSTANCE.setPrivacyInfo(null);
    }

    @Override
    protected void after() {
        for (ActivityController<MainActivity> screen : started) {
            // close() takes the screen from resumed through paused and stopped to destroyed.
            screen.close();
        }
    }

    public MainActivity start() {
        // A null intent builds the activity with Robolectric's default intent.
        return start(null);
    }

    /** Starts the home with this intent (created, started, resumed). */
    public MainActivity start(Intent intent) {
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class, intent).setup();
        // Recorded before returning, so after() closes it even if the test then fails.
        started.add(screen);
        return screen.get();
    }
}
