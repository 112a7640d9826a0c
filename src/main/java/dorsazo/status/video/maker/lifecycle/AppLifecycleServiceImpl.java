/*
 * Offers the activity tracker to other modules through IAppLifeCycleService, marked by its
 * annotation as a service leaf of the router map. Every method delegates to the
 * AppActivityLifecycleManager singleton.
 */
package dorsazo.status.video.maker.lifecycle;

import android.app.Activity;

import com.lorlavia.lib.annotation.LeafType;
import com.lorlavia.lib.annotation.BranchAnnotation;
import com.lorlavia.lib.annotation.LeafAnnotation;
import com.selterel.garvotia.module.service.app.IAppLifeCycleService;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Description: 提供 APP 生命周期访问
 */
@LeafAnnotation(branch = @BranchAnnotation(name = "dorsazo.status.video.maker.RouterMapApp"), leafType = LeafType.SERVICE)
public class AppLifecycleServiceImpl implements IAppLifeCycleService {
    @Override
    public void onRelease() {

    }

    @Override
    public void clearAllActivity() {
        AppActivityLifecycleManager.getInstance().finishAllActivities();
    }

    @Override
    public List<WeakReference<Activity>> getAllActivities() {
        // The live shared list, not a copy.
        return AppActivityLifecycleManager.getInstance().getActivityStack();
    }

    @Override
    public int getCurrentResumeActivityCount() {
        // Returns the count of created, not yet destroyed activities, not of resumed ones.
        return AppActivityLifecycleManager.getInstance().getCreatedCount();
    }

    @Override
    public WeakReference<Activity> getTopActivity() {
        // Throws IndexOutOfBoundsException when no activity is tracked.
        return AppActivityLifecycleManager.getInstance().getTopActivityRef();
    }

}
