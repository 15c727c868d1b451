package com.fenvolia.common.web;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.widget.ImageView;

import com.fenvolia.common.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import callbacks.ResultCallback;

/** Images by URL or local path, downloaded once into the app's cache folder. */
public final class ImageManager {
    public static String getCachedImage(Context context, String fileName) {
        File dir = new File(context.getCacheDir(), "images");
        dir.mkdirs();
        return new File(dir, fileName).getPath();
    }

    public static void deleteCachedImage(Context context, String fileName, String url) {
        new File(getCachedImage(context, fileName != null ? fileName : String.valueOf(url.hashCode()))).delete();
    }

    private static boolean isWeb(String url) {
        return url.startsWith("http://") || url.startsWith("https://");
    }

    private static void download(String url, File file) throws Exception {
        URL u = new URL(url);
        HttpURLConnection connection = (HttpURLConnection) u.openConnection();
        Util.prepareConnection(u, connection);
        File tmp = new File(file.getPath() + ".part");
        try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(tmp)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
        } catch (Exception e) {
            tmp.delete();
            throw e;
        } finally {
            connection.disconnect();
        }
        if (!tmp.renameTo(file)) {
            tmp.delete();
            throw new IOException("Could not move downloaded image into place");
        }
    }

    /** A local Uri of the image (web images are downloaded to the cache first); null when it can't be had. */
    public static Uri getImageLocalDataUri(Context context, String url) {
        if (!isWeb(url)) return Uri.parse(url);
        File file = new File(getCachedImage(context, String.valueOf(url.hashCode())));
        try {
            if (!file.exists()) download(url, file);
            return Uri.fromFile(file);
        } catch (Exception e) {
            Util.handleException(e);
            return null;
        }
    }

    public static Bitmap getImage(Context context, String url) {
        Uri uri = getImageLocalDataUri(context, url);
        if (uri == null) return null;
        if (!"content".equals(uri.getScheme())) return BitmapFactory.decodeFile(uri.getPath());
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            Util.handleException(e);
            return null;
        }
    }

    public static Bitmap getImage(Context context, String url, int maxWidth, int maxHeight) {
        return scale(getImage(context, url), maxWidth, maxHeight);
    }

    private static Bitmap scale(Bitmap bitmap, int maxWidth, int maxHeight) {
        if (bitmap == null || (bitmap.getWidth() <= maxWidth && bitmap.getHeight() <= maxHeight)) return bitmap;
        float scale = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)), Math.max(1, (int) (bitmap.getHeight() * scale)), true);
    }

    public static Icon getIcon(Context context, String url, int maxWidth, int maxHeight) {
        Bitmap bitmap = getImage(context, url, maxWidth, maxHeight);
        return bitmap == null ? null : Icon.createWithBitmap(bitmap);
    }

    /** Off the calling thread, hands callback the image cached under fileName (downloaded when missing or forced, scaled to fit width x height when given); null when it can't be had. */
    public static void getCacheImageBitmap(Context context, String url, String fileName, ResultCallback<Bitmap> callback, boolean forceDownload, Integer width, Integer height) {
        new Thread(() -> {
            Bitmap bitmap = null;
            try {
                File file = new File(getCachedImage(context, fileName));
                if ((forceDownload || !file.exists()) && isWeb(url)) download(url, file);
                bitmap = BitmapFactory.decodeFile(file.exists() ? file.getPath() : url);
                if (bitmap != null && width != null && height != null) bitmap = scale(bitmap, width, height);
            } catch (Exception e) {
                Util.handleException(e);
            } finally {
                callback.run(bitmap);
            }
        }).start();
    }

    public static void getCacheImage(Context context, String url, String fileName, ImageView imageView) {
        getCacheImageBitmap(context, url, fileName, bitmap -> {
            if (bitmap != null) imageView.post(() -> imageView.setImageBitmap(bitmap));
        }, false, null, null);
    }
}
