// Stand-in for com.bun.miitmdid.core.JLibrary (MSA OAID SDK, not served): nothing to load.
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {
    public static void InitEntry(Context context) {
    }
}
