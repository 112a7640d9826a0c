/*
 * A fragment with no view that is kept across configuration changes and carries one object of any
 * type from the old activity instance to the new one. findOrCreateRetainFragment looks it up by
 * TAG and adds it only if none is found.
 */
package com.privatra.jallarix.common.bitmapfun.util;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public class RetainFragment extends Fragment {
    private static final String TAG = "RetainFragment";

    private Object mObject;

    public static RetainFragment findOrCreateRetainFragment(FragmentManager fm) {
        RetainFragment fragment = (RetainFragment) fm.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RetainFragment();
            // Added without a container, under TAG, so that the next lookup on this
            // FragmentManager finds the same instance.
            fm.beginTransaction().add(fragment, TAG).commit();
        }
        return fragment;
    }

    public Object getObject() {
        return mObject;
    }

    public void setObject(Object object) {
        mObject = object;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Make sure this Fragment is retained over a configuration change
        setRetainInstance(true);
    }
}
