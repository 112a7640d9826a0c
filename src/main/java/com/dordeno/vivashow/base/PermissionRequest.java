/*
 * Holds one permission request and converts it to and from a Bundle under fixed keys. The Bundle
 * constructor reads exactly the keys that toBundle writes. The short constructor leaves the four
 * rationale texts null, and null means the type's defaults are kept.
 */
package com.dordeno.vivashow.base;

import android.os.Bundle;

/**
 * A permission request: the permissions, the request code, where it comes from, the rationale
 * type (1001 splash ... 1005 profile) and optional rationale texts that replace the type's
 * defaults. Travels in a Bundle.
 */
public class PermissionRequest {
    public String[] permissions;
    public int requestCode;
    public String from;
    public int type;
    public String mainTitle;
    public String mainDes;
    public String secondaryTitle;
    public String secondaryDes;

    public PermissionRequest(String[] permissions, int requestCode, String from, int type) {
        // Passing null for all four texts means no default text is replaced.
        this(permissions, requestCode, from, type, null, null, null, null);
    }

    public PermissionRequest(String[] permissions, int requestCode, String from, int type,
                             String mainTitle, String mainDes, String secondaryTitle, String secondaryDes) {
        this.permissions = permissions;
        this.requestCode = requestCode;
        this.from = from;
        this.type = type;
        this.mainTitle = mainTitle;
        this.mainDes = mainDes;
        this.secondaryTitle = secondaryTitle;
        this.secondaryDes = secondaryDes;
    }

    public PermissionRequest(Bundle bundle) {
        // A missing key reads as 0 for the ints and as null for the strings and the array; a null
        // bundle throws before any field is set.
        this(bundle.getStringArray("permissions"), bundle.getInt("requestCode"), bundle.getString("from"),
                bundle.getInt("type"), bundle.getString("mainTitle"), bundle.getString("mainDes"),
                bundle.getString("secondaryTitle"), bundle.getString("secondaryDes"));
    }

    /**
     * These keys must match the ones the Bundle constructor reads; renaming one on only one side
     * loses that field.
     */
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        // Null values are stored as null and read back as null.
        bundle.putStringArray("permissions", permissions);
        bundle.putInt("requestCode", requestCode);
        bundle.putString("from", from);
        bundle.putInt("type", type);
        bundle.putString("mainTitle", mainTitle);
        bundle.putString("mainDes", mainDes);
        bundle.putString("secondaryTitle", secondaryTitle);
        bundle.putString("secondaryDes", secondaryDes);
        return bundle;
    }
}
