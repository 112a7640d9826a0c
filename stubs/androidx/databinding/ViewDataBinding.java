// Stand-in for androidx.databinding:databinding-runtime (not served): ViewDataBinding, the base of the generated
// bindings. It maps the tagged views of an inflated layout, watches the observables a binding registers and runs
// executeBindings on the main thread after a change.
package androidx.databinding;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;
import androidx.viewbinding.ViewBinding;

public abstract class ViewDataBinding extends BaseObservable implements ViewBinding {
    private static final Handler UI_HANDLER = new Handler(Looper.getMainLooper());

    protected final DataBindingComponent mBindingComponent;
    private final View mRoot;
    private final Observable[] mObserved;
    private final Observable.OnPropertyChangedCallback[] mListeners;
    private boolean mPendingRebind;
    private LifecycleOwner mLifecycleOwner;
    private final Runnable mRebindRunnable = new Runnable() {
        @Override
        public void run() {
            synchronized (ViewDataBinding.this) {
                mPendingRebind = false;
            }
            // This runs even when the root is detached from its window; the library instead waits
            // until the root is attached again before executing.
            executePendingBindings();
        }
    };

    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        mBindingComponent = (DataBindingComponent) bindingComponent;
        mRoot = root;
        mObserved = new Observable[localFieldCount];
        mListeners = new Observable.OnPropertyChangedCallback[localFieldCount];
    }

    public abstract void invalidateAll();

    public abstract boolean hasPendingBindings();

    public abstract boolean setVariable(int variableId, Object value);

    protected abstract boolean onFieldChange(int localFieldId, Object object, int fieldId);

    protected abstract void executeBindings();

    @Override
    public View getRoot() {
        return mRoot;
    }

    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        // Only stores the owner; the library also observes its lifecycle, running pending bindings
        // once it starts and using it for LiveData fields.
        mLifecycleOwner = lifecycleOwner;
    }

    public LifecycleOwner getLifecycleOwner() {
        return mLifecycleOwner;
    }

    /** Runs the pending bindings now, on the calling thread. */
    public void executePendingBindings() {
        if (hasPendingBindings()) {
            executeBindings();
        }
    }

    /** Schedules one executePendingBindings on the main thread. */
    protected void requestRebind() {
        // Unlike the library, which skips scheduling while a set lifecycle owner is below STARTED
        // and on newer APIs waits for the next frame through Choreographer, this always posts to
        // the main looper.
        synchronized (this) {
            if (mPendingRebind) {
                return;
            }
            mPendingRebind = true;
        }
        UI_HANDLER.post(mRebindRunnable);
    }

    protected void setRootTag(View view) {
        // The plain tag is overwritten with the binding here, whereas the library stores it under
        // the keyed tag R.id.dataBinding from API 14 on.
        view.setTag(this);
    }

    protected void setRootTag(View[] views) {
        for (View view : views) {
            view.setTag(this);
        }
    }

    /** Watches observable in slot localFieldId (dropping what the slot watched before); a change goes to onFieldChange. */
    protected boolean updateRegistration(final int localFieldId, Observable observable) {
        Observable old = mObserved[localFieldId];
        if (old == observable) {
            return false;
        }
        if (old != null) {
            old.removeOnPropertyChangedCallback(mListeners[localFieldId]);
        }
        mObserved[localFieldId] = observable;
        if (observable != null) {
            if (mListeners[localFieldId] == null) {
                // This callback holds the binding strongly; the library wraps it in a weak
                // listener, so an observable there does not keep its binding alive.
                mListeners[localFieldId] = new Observable.OnPropertyChangedCallback() {
                    @Override
                    public void onPropertyChanged(Observable sender, int propertyId) {
                        if (onFieldChange(localFieldId, sender, propertyId)) {
                            requestRebind();
                        }
                    }
                };
            }
            observable.addOnPropertyChangedCallback(mListeners[localFieldId]);
        }
        return true;
    }

    protected static ViewDataBinding bind(Object bindingComponent, View view, int layoutId) {
        return DataBindingUtil.bind((DataBindingComponent) bindingComponent, view, layoutId);
    }

    protected static <T extends ViewDataBinding> T inflateInternal(LayoutInflater inflater, int layoutId, ViewGroup parent,
                                                                   boolean attachToParent, Object bindingComponent) {
        return DataBindingUtil.inflate(inflater, layoutId, parent, attachToParent, (DataBindingComponent) bindingComponent);
    }

    /**
     * Collects the views of a binding layout: the root (tag "layout/name_N") and the views tagged "binding_N" go to
     * slot N, views whose id is in viewsWithIds to the slot given there. Views of a nested binding are skipped.
     */
    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root, int numBindings,
                                          IncludedLayouts includes, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        // The includes and bindingComponent arguments are ignored here, so no bindings are made
        // for included layouts as the library does.
        mapBindings(root, bindings, viewsWithIds, true);
        return bindings;
    }

    /** As above for a layout with several roots (a merge layout inflated into a parent). */
    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View[] roots, int numBindings,
                                          IncludedLayouts includes, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        for (View root : roots) {
            mapBindings(root, bindings, viewsWithIds, true);
        }
        return bindings;
    }

    private static void mapBindings(View view, Object[] bindings, SparseIntArray viewsWithIds, boolean isRoot) {
        if (view.getTag() instanceof ViewDataBinding) {
            return;
        }
        Object tag = view.getTag();
        String tagString = tag instanceof String ? (String) tag : null;
        int index = -1;
        if (isRoot && tagString != null && tagString.startsWith("layout")) {
            index = parseTagInt(tagString.substring(tagString.lastIndexOf('_') + 1));
        } else if (tagString != null && tagString.startsWith("binding_")) {
            index = parseTagInt(tagString.substring("binding_".length()));
        }
        if (index < 0 && viewsWithIds != null && view.getId() != View.NO_ID) {
            index = viewsWithIds.get(view.getId(), -1);
        }
        if (index >= 0 && index < bindings.length && bindings[index] == null) {
            bindings[index] = view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                mapBindings(group.getChildAt(i), bindings, viewsWithIds, false);
            }
        }
    }

    private static int parseTagInt(String digits) {
        try {
            return Integer.parseInt(digits);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    @SuppressWarnings("deprecation")
    protected static int getColorFromResource(View view, int resourceId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return view.getContext().getColor(resourceId);
        }
        return view.getResources().getColor(resourceId);
    }

    protected static int safeUnbox(Integer boxed) {
        return boxed == null ? 0 : boxed;
    }

    protected static long safeUnbox(Long boxed) {
        return boxed == null ? 0L : boxed;
    }

    protected static float safeUnbox(Float boxed) {
        return boxed == null ? 0f : boxed;
    }

    protected static double safeUnbox(Double boxed) {
        return boxed == null ? 0d : boxed;
    }

    protected static boolean safeUnbox(Boolean boxed) {
        return boxed != null && boxed;
    }

    /** Layouts a binding includes; the generated bindings here include none. */
    public static class IncludedLayouts {
    }
}
