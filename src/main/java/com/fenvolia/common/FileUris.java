package com.fenvolia.common;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import callbacks.ResultCallback;

/** Turns content/file URIs and links into local files. */
public class FileUris {

    /** The app's own folder on shared storage (no permission needed), made when missing. */
    public static File getDefaultDir(Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) dir = context.getFilesDir();
        dir.mkdirs();
        return dir;
    }

    /** The older app folder at the storage root, named after the app. */
    /** A file:// uri becomes its plain path; other paths and uris are kept. */
    public static String fixFilePathNonNull(String path) {
        return path.startsWith("file://") ? Uri.parse(path).getPath() : path;
    }

    public static File getExternalAppDir(Context context) {
        return new File(android.os.Environment.getExternalStorageDirectory(), Util.getAppName());
    }

    public static File getSaveFileLocationFolder(Context context, boolean create) {
        File dir = new File(getDefaultDir(context), "Save");
        if (create) dir.mkdirs();
        return dir;
    }

    /** The file path (or at least the display name) behind a URI; null when none is known. */
    public static String getPathFromUri(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) return uri.getPath();
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            if (cursor == null || !cursor.moveToFirst()) return null;
            int data = cursor.getColumnIndex("_data");
            if (data >= 0 && cursor.getString(data) != null) return cursor.getString(data);
            int name = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
            return name >= 0 ? cursor.getString(name) : null;
        } catch (Exception e) {
            return null;
        }
    }

    public static String copyUriStringToInternalFile(Context context, String uriString, String fileName, ResultCallback<IOException> onError) {
        return copyUriStringToDirFile(context, uriString, context.getFilesDir().getPath(), fileName, onError);
    }

    public static String copyUriToInternalFile(Context context, Uri uri, String fileName, ResultCallback<IOException> onError) {
        return copyUriStringToInternalFile(context, uri.toString(), fileName, onError);
    }

    public static File getFileInDefaultDir(Context context, String fileName) {
        return new File(getDefaultDir(context), fileName);
    }

    /** A storage document URI becomes its file path, a file:// URI its plain path; null when unknown. */
    public static String resolvePath(Context context, String path) {
        Uri uri = Uri.parse(path);
        if ("content".equals(uri.getScheme())) return com.fenvolia.file.FileWrapperUtils.getFilePath(uri);
        return "file".equals(uri.getScheme()) ? uri.getPath() : null;
    }

    /** A plain absolute path becomes a file:// URI; URIs are kept. */
    public static String toFileUri(String path) {
        return path.startsWith("/") ? "file://" + path : path;
    }

    /** Copies a content URI, file URI or plain path into dir/fileName; returns the new path, or null after onError. */
    public static String copyUriStringToDirFile(Context context, String uriString, String dir, String fileName, ResultCallback onError) {
        File target = new File(dir, fileName);
        try {
            target.getParentFile().mkdirs();
            try (InputStream in = uriString.startsWith("content:") ? context.getContentResolver().openInputStream(Uri.parse(uriString)) : new FileInputStream(uriString.replace("file://", ""))) {
                copy(in, new FileOutputStream(target));
            }
            return target.getPath();
        } catch (IOException e) {
            onError.run(e);
            return null;
        }
    }

    /** Downloads url into dir under the link's last path segment; returns the path, or null after onError. */
    public static String downloadFile(Context context, String url, String dir, ResultCallback<Exception> onError) {
        try {
            String name = Uri.parse(url).getLastPathSegment();
            File target = new File(dir, name == null ? "download" : name);
            target.getParentFile().mkdirs();
            try (InputStream in = new URL(url).openStream()) {
                copy(in, new FileOutputStream(target));
            }
            return target.getPath();
        } catch (Exception e) {
            onError.run(e);
            return null;
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        try (InputStream i = in; OutputStream o = out) {
            byte[] buffer = new byte[8192];
            for (int n; (n = i.read(buffer)) > 0; ) o.write(buffer, 0, n);
        }
    }
}
