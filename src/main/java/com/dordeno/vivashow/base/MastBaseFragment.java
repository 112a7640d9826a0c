/*
 * Ties the fragment lifecycle to three hooks. The view comes from getLayoutResId.
 * onFragmentCreated runs once the view exists. onFragmentVisible runs on every resume, including
 * the first one.
 */
package com.dordeno.vivashow.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Base of the simple pages: inflates getLayoutResId, calls onFragmentCreated once the view exists
 * and onFragmentVisible on every resume.
 */
public abstract class MastBaseFragment extends Fragment {

    public abstract int getLayoutResId();

    public abstract String returnPageName();

    public abstract void onFragmentVisible();

    public abstract void onFragmentCreated();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutResId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super, once the view returned by onCreateView is in place.
        onFragmentCreated();
    }

    @Override
    public void onResume() {
        super.onResume();
        onFragmentVisible();
    }
}
