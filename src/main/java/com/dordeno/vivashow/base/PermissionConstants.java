/*
 * Two named permission arrays; each one holds the read and write external storage permissions.
 */
package com.dordeno.vivashow.base;

import android.Manifest;

/**
 * Permission sets that screens ask for before they read or write media.
 */
public class PermissionConstants {
    public static final String[] STORAGE_PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static final String[] TEMPLATE_PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
}
