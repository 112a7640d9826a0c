/*
 * Robolectric tests that look up the language service in ModuleServiceMgr and check its setters.
 * Each setter returns true only when it stores a new value, and a new app language also becomes
 * the app's locale.
 */
package com.dordeno.vivashow.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.lorlavia.mobile.common.service.language.ILanguageService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The language service, found through the service registry: a chosen language becomes the app's locale. */
@RunWith(RobolectricTestRunner.class)
public class LanguageServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void chosenLanguageChangesTheAppLocale() {
        // Null when nothing is registered for the interface, hence the check before use.
        ILanguageService service = ModuleServiceMgr.getService(ILanguageService.class);
        assertNotNull(service);
        // On a fresh application no language has been chosen yet.
        assertFalse(service.isSettingLanguage(app));

        assertTrue(service.setAppLanguage(app, "hi"));
        assertEquals("hi", service.getAppLangTag(app));
        assertEquals("hi", app.getResources().getConfiguration().getLocales().get(0).getLanguage());
        // the same language again changes nothing
        assertFalse(service.setAppLanguage(app, "hi"));

        // A second switch checks that the locale follows again, not only on the first change.
        assertTrue(service.setAppLanguage(app, "ta"));
        assertEquals("ta", app.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    @Test
    public void communityTagChangesOnlyForANewTag() {
        ILanguageService service = ModuleServiceMgr.getService(ILanguageService.class);
        // An empty tag is refused and returns false.
        assertFalse(service.setCommunityLanguage(app, ""));
        assertTrue(service.setCommunityLanguage(app, "ml"));
        assertFalse(service.setCommunityLanguage(app, "ml"));
        assertEquals("ml", service.getCommunityLanguage(app));
    }
}
