/*
 * Content provider shell that delegates every query, insert, update, delete, getType and openFile
 * call to com.ak.torch.base.provider.TorchProvider. onCreate builds no delegate. Instead, each
 * operation first calls initDelegate, which creates a fresh delegate and runs its onCreate. When
 * no delegate exists, the operations return null, or 0 for update and delete.
 */
package com.ak.torch.shell.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.FileNotFoundException;

/**
 * 桥接Provider
 *
 */
public class TorchProvider extends ContentProvider {

    private ContentProvider provider;

    @Override
    public boolean onCreate() {
        return true;
    }


    private void initDelegate() {
        try {
            // The new instance replaces any earlier one on each call. If the constructor throws,
            // the swallowed error leaves provider as it was, which is null before the first
            // success. If the delegate's onCreate throws, the new instance is still kept.
            provider = new com.ak.torch.base.provider.TorchProvider();
            provider.onCreate();
        } catch (Throwable e) {
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        initDelegate();
        return provider != null ? provider.openFile(uri, mode) : null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        initDelegate();
        return provider != null ? provider.query(uri, projection, selection, selectionArgs, sortOrder) : null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        initDelegate();
        return provider != null ? provider.insert(uri, values) : null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        initDelegate();
        return provider != null ? provider.update(uri, values, selection, selectionArgs) : 0;
    }

    @Override
    public String getType(Uri uri) {
        initDelegate();
        return provider != null ? provider.getType(uri) : null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        initDelegate();
        return provider != null ? provider.delete(uri, selection, selectionArgs) : 0;
    }
}
