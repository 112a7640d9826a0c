/*
 * A ContentProvider used only for its startup hook: Android creates declared providers while the
 * process starts, before Application.onCreate, so onCreate hands the context to PushPrefs.init
 * early. The data methods serve no data and return null or zero.
 */
package com.dordeno.mobile.component.push.base;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dordeno.mobile.component.push.log.PushLogger;

public class PushInitProvider extends ContentProvider {

    public PushInitProvider() {
    }

    @Override
    public boolean onCreate() {
        PushPrefs.init(getContext());
        PushLogger.warn("PushInitProvider onCreate");
        // Returning true tells Android the provider loaded.
        return true;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        return null;
    }

    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection,
                        @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        return null;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection,
                      @Nullable String[] selectionArgs) {
        return 0;
    }

}
