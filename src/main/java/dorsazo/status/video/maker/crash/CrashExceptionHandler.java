/*
 * Becomes the process-wide default handler for uncaught exceptions as soon as it is constructed,
 * and keeps the previous handler in defaultHandler. On any uncaught throwable it prints the stack
 * trace and then calls the CrashCallback, if one was given.
 */
package dorsazo.status.video.maker.crash;

public class CrashExceptionHandler implements Thread.UncaughtExceptionHandler {

    public Thread.UncaughtExceptionHandler defaultHandler;
    public CrashCallback manager;

    public CrashExceptionHandler(CrashCallback manager) {
        this.manager = manager;
        install();
    }

    public final void install() {
        try {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        e.printStackTrace();
        CrashCallback manager = this.manager;
        if (manager != null) {
            manager.onCrashed();
        }
    }

    public interface CrashCallback {
        void onCrashed();
    }
}
