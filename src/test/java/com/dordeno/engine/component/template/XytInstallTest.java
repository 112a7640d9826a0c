package com.dordeno.engine.component.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.dordeno.engine.component.template.db.XytInfoDaoImpl;
import com.dordeno.engine.component.template.model.XytInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Template registry: an .xyt file is installed into qv_xyt.db, found by id and path, and removed. */
@RunWith(RobolectricTestRunner.class)
public class XytInstallTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Polls up to 100 times, 20 ms apart (about 2 s). Each round idles the main looper so
     * callbacks posted to it run. If no callback comes, it returns null and the caller's
     * assertEquals fails.
     */
    private String waitFor(AtomicReference<String> result) throws InterruptedException {
        for (int i = 0; i < 100 && result.get() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result.get();
    }

    /**
     * Records "ok", or "failed " plus the error code, so a failed install shows its code in the
     * assertion message, e.g. "failed 3".
     */
    private static XytInstallListener listener(AtomicReference<String> result) {
        return new XytInstallListener() {
            @Override
            public void onSuccess() {
                result.set("ok");
            }

            @Override
            public void onFailed(int error, String failLog) {
                result.set("failed " + error);
            }
        };
    }

    @Test
    public void templateIsInstalledFoundAndUninstalled() throws Exception {
        XytManager.init(app);
        File xyt = new File(app.getFilesDir(), "templates/0x4B0000000000000A.xyt");
        xyt.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(xyt)) {
            // The file holds three bytes; install is still expected to succeed. The ttid and its
            // hex string are expected to match the file's name.
            out.write(new byte[]{1, 2, 3});
        }
        // The same number as the file name, written as a long literal.
        long ttid = 0x4B0000000000000AL;

        AtomicReference<String> installed = new AtomicReference<>();
        XytManager.install(xyt.getAbsolutePath(), listener(installed));
        assertEquals("ok", waitFor(installed));

        // getXytInfo is looked up both by the long ttid and by the file path; both must find the
        // installed template.
        XytInfo info = XytManager.getXytInfo(ttid);
        assertNotNull(info);
        assertEquals(xyt.getAbsolutePath(), info.filePath);
        assertEquals("0x4B0000000000000A", info.ttidHexStr);
        assertNotNull(XytManager.getXytInfo(xyt.getAbsolutePath()));
        assertTrue(XytManager.hasInstalled(ttid));

        AtomicReference<String> removed = new AtomicReference<>();
        XytManager.unInstall(ttid, listener(removed));
        // Once unInstall reports success, both the ttid lookup and hasInstalled must show the
        // template gone.
        assertEquals("ok", waitFor(removed));
        assertNull(XytManager.getXytInfo(ttid));
        assertFalse(XytManager.hasInstalled(ttid));
    }

    @Test
    public void bundledTemplatesStayInTheRegistryOnTheNextStart() throws Exception {
        XytManager.init(app);
        long ttid = 0x0100500000000000L;
        AtomicReference<String> scanned = new AtomicReference<>();
        XytManager.scanAssetsDir(app.getAssets(), "jallarix/theme", listener(scanned));
        assertEquals("ok", waitFor(scanned));
        assertEquals("assets_android://jallarix/theme/0x0100500000000000.xyt", XytManager.getXytInfo(ttid).filePath);

        // the next start loads its cache from qv_xyt.db: the bundled template is still there
        assertNotNull(new XytInfoDaoImpl().queryByTtid(ttid));
    }
}
