/*
 * Checks the AI model clients under Robolectric. Initialising QESegHeadClient is expected to leave
 * the segment model path already set, under a folder that exists, and the cache for model type 6
 * must report the same path as _QModelManager. The other two tests pin the version comparison and
 * the model path parsing of _QModelManager with worked examples, so a change to either rule fails
 * here.
 */
package com.dordeno.mobile.component.segment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dordeno.mobile.component.common.ModelInfo;
import com.dordeno.mobile.component.common._QModelManager;
import com.dordeno.mobile.component.seghead.QESegHeadClient;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The AI clients: started once with their model registered; the model rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class AiClientTest {

    @Test
    public void clientRegistersItsModelOnInit() {
        Application app = RuntimeEnvironment.getApplication();
        QESegHeadClient.init(app);
        // The path is read from QESegmentClient after only QESegHeadClient.init has run, so the
        // test expects it to be set by that init.
        String segment = QESegmentClient.getSegModelPath();
        assertTrue(segment, segment.endsWith(".QEngine/.aiModel/segment/"));
        assertTrue(new File(segment).getParentFile().isDirectory());
        assertEquals(_QModelManager.getModelPath(6), _QModelManager.getCacheModelApi(6).getModelPath());
    }

    @Test
    public void versionAndPlatformRules() {
        // The first argument is the candidate and the second the current version. A candidate
        // passes only if it has the same major and is strictly newer: 1.2.4 over 1.2.3 passes,
        // 2.2.4 against 1.2.3 fails on the major, and equal versions fail.
        assertTrue(_QModelManager.checkVersionAvaible("1.2.4", "1.2.3"));
        assertFalse(_QModelManager.checkVersionAvaible("2.2.4", "1.2.3"));
        assertFalse(_QModelManager.checkVersionAvaible("1.2.3", "1.2.3"));

        // From /m/0/1_2_1-0-3 the manager reads aiType 0, platformType 1 and version 1.0.3, as the
        // three assertions fix.
        ModelInfo downloaded = _QModelManager.getVersionFromPath("/m/0/1_2_1-0-3");
        assertEquals(0, downloaded.aiType);
        assertEquals(1, downloaded.platformType);
        assertEquals("1.0.3", downloaded.modelVersion);
        ModelInfo bundled = new ModelInfo(0);
        bundled.platformType = 0;
        bundled.modelVersion = "3.0.0";
        // another platform counts when its major version is one the backends read
        assertFalse(_QModelManager.checkPlatformSupport(downloaded, bundled, "0,3;1,2"));
        // Only the pair for platform 1 differs from the call above: 1,2 rejects the downloaded
        // 1.0.3 model, while 1,1 accepts it.
        assertTrue(_QModelManager.checkPlatformSupport(downloaded, bundled, "0,3;1,1"));
        // With no bundled model the check is false, even though a rule string is given.
        assertFalse(_QModelManager.checkPlatformSupport(downloaded, null, "0,3"));
    }

    @Test
    public void aNewerMinorVersionWithALowerPatchIsUsable() {
        // Minor outranks patch: 1.3.0 is usable over 1.2.5 although its patch is lower, while
        // 1.1.9 is not.
        assertTrue(_QModelManager.checkVersionAvaible("1.3.0", "1.2.5"));
        assertFalse(_QModelManager.checkVersionAvaible("1.1.9", "1.2.5"));
    }
}
