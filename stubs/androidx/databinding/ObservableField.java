// Stand-in for androidx.databinding:databinding-runtime (not served): ObservableField, a value that notifies on change.
package androidx.databinding;

import java.io.Serializable;

public class ObservableField<T> extends BaseObservable implements Serializable {
    private T mField;

    public ObservableField(T value) {
        mField = value;
    }

    public ObservableField() {
    }

    public T get() {
        return mField;
    }

    public void set(T value) {
        if (value != mField) {
            mField = value;
            notifyChange();
        }
    }
}
