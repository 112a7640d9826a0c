/*
 * Sets up Firebase and the manager with the test application, sets defaults that play the fetched
 * values, then lays overrides over some keys. The typed getters are checked on default-only keys,
 * overridden keys and a missing key. The test also checks JSON parsing into a class and into a
 * generic list, and the fetch callback. Overrides are cleared in finally, after which the default
 * for h6_text is visible again.
 */
package com.selterel.grow.remoteconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.google.firebase.FirebaseApp;
import com.google.gson.reflect.TypeToken;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Remote config: overrides win over the fetched (default) values; typed getters parse them. */
@RunWith(RobolectricTestRunner.class)

public class RemoteConfigManagerTest {

    static class Promo {
        String title;
        int days;
    }

    @Test
    public void gettersReadOverridesThenRemoteValues() {
        Application app = RuntimeEnvironment.getApplication();
        // FirebaseApp is set up with the same application before the manager's init.
        FirebaseApp.initializeApp(app);
        RemoteConfigManager rc = RemoteConfigManager.getInstance();
        rc.init(app);
        Map<String, Object> defaults = new HashMap<>();
        defaults.put("h6_limit", "15");
        defaults.put("h6_switch", true);
        // Structured values are stored as JSON strings and parsed only when read through getObject
        // or getObjectType.
        defaults.put("h6_promo", "{\"title\":\"Sale\",\"days\":3}");
        defaults.put("h6_list", "[\"a\",\"b\"]");
        defaults.put("h6_text", "remote");
        rc.setDefaults(defaults);
        Map<String, Object> overrides = new HashMap<>();
        overrides.put("h6_text", "local");
        // Overrides may hold types other than strings: here a Long, and a string standing for a
        // boolean, which the getters below convert.
        overrides.put("h6_count", 9L);
        overrides.put("h6_flag", "true");
        try {
            rc.setOverrides(overrides);
            // The default "15" is a string and is read back as the int 15.
            assertEquals(15, rc.getInt("h6_limit"));
            assertTrue(rc.getBoolean("h6_switch"));
            // h6_text has both a default and an override, and the override, local, wins.
            assertEquals("local", rc.getString("h6_text"));
            assertEquals(9, rc.getInt("h6_count"));
            assertTrue(rc.getBoolean("h6_flag"));
            // A key with neither a default nor an override reads as an empty string, 0 or false,
            // and getObject gives null for it.
            assertEquals("", rc.getString("h6_missing"));
            assertEquals(0, rc.getInt("h6_missing"));
            assertFalse(rc.getBoolean("h6_missing"));
            Promo promo = rc.getObject("h6_promo", Promo.class);
            assertEquals("Sale", promo.title);
            assertEquals(3, promo.days);
            assertNull(rc.getObject("h6_missing", Promo.class));
            // The anonymous TypeToken subclass keeps List<String> at runtime, so the JSON array
            // parses into a list of strings.
            List<String> list = rc.getObjectType("h6_list", new TypeToken<List<String>>() {});
            assertEquals(Arrays.asList("a", "b"), list);
            final boolean[] fetched = {false};
            rc.fetchAndActivate2(ok -> fetched[0] = ok);
            // Idling the main looper runs any posted work before fetched is checked.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(fetched[0]);
        } finally {
            // Cleared in finally, so a failed assertion does not leave overrides behind for other
            // tests.
            rc.setOverrides(new HashMap<>());
        }
        assertEquals("remote", rc.getString("h6_text"));
    }
}
