package com.fenvolia.common.web;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.fenvolia.common.StorageUtilsKt;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ContentProviderImageManager extends ContentProvider {
    public static Uri GetContentUri(Context context, String fileName) {
        StringBuilder sb = new StringBuilder();
        sb.append("content://");
        sb.append(context.getPackageName());
        sb.append(String.format("/%s", new Object[]{fileName}));
        return Uri.parse(sb.toString());
    }

    /**
     * Returns null only when the URI is null; write failures propagate as IOException.
     */
    public static String GetContentUriString(Context context, String fileName, byte[] data) throws IOException {
        Uri contentUri = GetContentUri(context, fileName, data);
        if (contentUri != null) {
            return contentUri.toString();
        }
        return null;
    }

    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // Only the mode r is served; any other mode, a name that is not a bare file name, or a
        // missing file returns null.
        if ("r".equals(mode)) {
            String fileName = uri.getLastPathSegment();
            if (!isPlainFileName(fileName)) {
                return null;
            }
            String path = ImageManager.getCachedImage(getContext(), fileName);
            if (new File(path).exists()) {
                return ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.MODE_READ_ONLY);
            }
        }
        return null;
    }

    /**
     * Rejects null, empty, . and .., and any name that File.getName would shorten, such as
     * sub/a.png, so only a bare file name reaches ImageManager.getCachedImage.
     */
    private static boolean isPlainFileName(String fileName) {
        if (fileName == null || fileName.isEmpty() || ".".equals(fileName) || "..".equals(fileName)) {
            return false;
        }
        return new File(fileName).getName().equals(fileName);
    }

    public boolean onCreate() {
        return false;
    }

    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    public String getType(Uri uri) {
        return null;
    }

    public int delete(Uri uri, String where, String[] whereArgs) {
        return 0;
    }

    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    public static Uri GetContentUri(Context context, String fileName, byte[] image) throws IOException {
        File file = new File(ImageManager.getCachedImage(context, fileName));
        File parentFile = file.getParentFile();
        if (parentFile != null) {
            StorageUtilsKt.ensureDirectory(parentFile);
        }
        // An existing file is kept as it is, so a second call with the same name but different
        // bytes still returns the URI of the earlier content.
        if (!file.exists()) {
            OutputStream fos = new FileOutputStream(file);
            boolean written = false;
            try {
                fos.write(image);
                fos.flush();
                fos.close();
                written = true;
            } finally {
                // After a failed write the stream is closed and the partial file deleted, so a
                // later call does not find the name and serve a truncated image.
                if (!written) {
                    try {
                        fos.close();
                    } catch (IOException ignored) {
                    }
                    file.delete();
                }
            }
        }
        // Uses the last component of the cache path, which openFile resolves again through
        // getCachedImage.
        return GetContentUri(context, file.getName());
    }
}
