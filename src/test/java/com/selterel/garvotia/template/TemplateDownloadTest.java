/*
 * Starts the local app server and binds the download service, then asks the template service to
 * download a template whose URL points at that server. The listener ignores progress, completion
 * and failure, and only records that unzipping began. The test passes once that flag is set and
 * template.xyt exists in the template's folder, which sits under the app data path and is named
 * after its ttid. A failed download leaves both checks false, so the wait condition never holds.
 */
package com.selterel.garvotia.template;

import static dorsazo.status.video.maker.Await.await;
import static org.junit.Assert.assertTrue;

import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.lorlavia.mobile.tools.service.template.ITemplateService2;
import com.lorlavia.mobile.tools.service.template.TemplateDownloadListener;
import com.lorlavia.mobile.tools.service.template.VidTemplate;
import com.privatra.jallarix.common.AppConstants;

import dorsazo.status.video.maker.DownloadServiceBinding;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

import localserver.AppServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A template's package is downloaded through the app's download service (IDownloadService, as
 * the template service looks it up) and unzipped next to where it was saved.
 */
@RunWith(RobolectricTestRunner.class)
public class TemplateDownloadTest {

    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = AppServer.startForApp();
        // Bound before the download starts, so the template service has a download service to use.
        DownloadServiceBinding.bind(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aTemplatePackageIsDownloadedAndUnzipped() throws Exception {
        VidTemplate template = new VidTemplate();
        template.setTtid("0x0600000000000042");
        // server.url() is joined directly with a relative path, so the zip is fetched from
        // files/template.zip on the local server.
        template.setDownurl(server.url() + "files/template.zip");
        AtomicBoolean unzipping = new AtomicBoolean();
        ModuleServiceMgr.getService(ITemplateService2.class).download(template, new TemplateDownloadListener() {
            @Override
            public void onDownloadProgress(long progress) {
            }

            @Override
            public void onDownloadComplete(VidTemplate vidTemplate, String path) {
            }

            @Override
            public void onDownloadFailed(VidTemplate vidTemplate, int downloadFlag, String errorMsg) {
            }

            @Override
            public void onUpZip() {
                unzipping.set(true);
            }
        });
        // The expected file's directory is made of the data path, the template download folder and
        // the ttid. template.xyt is a file from inside the zip.
        File unzipped = new File(AppConstants.APP_DATA_PATH + AppConstants.TEMPLATE_DOWNLOAD_DIR + template.getTtid(), "template.xyt");
        // Both conditions are checked because onUpZip marks the start of unzipping, which can come
        // before the file is on disk.
        await(() -> unzipping.get() && unzipped.isFile());
        assertTrue(unzipped.isFile());
    }
}
