/*
 * Puts FileDownloader's separate-process service into the same process under Robolectric. The
 * service is built and created, and its binder becomes the answer to any bindService for that
 * component. The message flow's receiver is then replaced so that download messages reach the app
 * side.
 */
package dorsazo.status.video.maker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;

import com.liulishuo.filedownloader.MessageSnapshotGate;
import com.liulishuo.filedownloader.message.MessageSnapshotFlow;
import com.liulishuo.filedownloader.services.FileDownloadService;

import org.robolectric.Robolectric;

/**
 * Binds FileDownloader's declared download service (manifest) for the app, as the OS would.
 */
public final class DownloadServiceBinding {
    private DownloadServiceBinding() {
    }

    public static void bind(Application app) {
        Intent intent = new Intent(app, FileDownloadService.SeparateProcessService.class);
        // The same intent builds the service and asks it for its binder.
        IBinder binder = Robolectric.buildService(FileDownloadService.SeparateProcessService.class, intent).create().get().onBind(intent);
        // From here on, a bindService from app for this component receives this binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, FileDownloadService.SeparateProcessService.class), binder);
        // on a device the service runs in its own process with its own MessageSnapshotFlow; here both
        // sides share one, whose receiver the service just took: hand the flow back to the app side
        MessageSnapshotFlow.getImpl().setReceiver(new MessageSnapshotGate());
    }
}
