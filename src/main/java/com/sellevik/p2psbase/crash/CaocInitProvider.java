/*
 * ContentProvider used for its onCreate hook: Android creates registered providers while the app
 * process starts, before Application.onCreate, so CustomActivityOnCrash is installed early without
 * code in an Application class. The data methods serve nothing.
 */
package com.sellevik.p2psbase.crash;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class CaocInitProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        // Initialize CustomActivityOnCrash
        CustomActivityOnCrash.install(getContext());
        return false;
    }
    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }
    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        return null;
    }

    /**
     * Returns null for every query, so the provider exposes no rows.
     */
    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection,
                        @Nullable String selection, @Nullable String[] selectionArgs,
                        @Nullable String sortOrder) {
        return null;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values,
                      @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

}
