// Stand-in for the fragment mapping of the ActivityRouter build the app used (not served; name assumed): route format -> Fragment.
package com.github.mzule.activityrouter.router;

import androidx.fragment.app.Fragment;

public class FragmentMapping {
    private final String format;
    private final Class<? extends Fragment> fragment;
    private final ExtraTypes extraTypes;

    public FragmentMapping(String format, Class<? extends Fragment> fragment, ExtraTypes extraTypes) {
        this.format = format;
        this.fragment = fragment;
        this.extraTypes = extraTypes;
    }

    public String getFormat() {
        return format;
    }

    public Class<? extends Fragment> getFragment() {
        return fragment;
    }
}
