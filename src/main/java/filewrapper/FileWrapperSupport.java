package filewrapper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.fenvolia.file.FileWrapperUtils;
import com.fenvolia.file.IFileWrapper;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** The shared bodies of IFileWrapper's methods, in terms of its other methods. */
public final class FileWrapperSupport {
    public static IFileWrapper fromPath(Context context, String path) {
        return FileWrapperUtils.createFileWrapper(context, path);
    }

    public static int compare(IFileWrapper wrapper, IFileWrapper other) {
        return wrapper.getAbsolutePath().compareTo(other.getAbsolutePath());
    }

    public static boolean canWrite(IFileWrapper wrapper, Context context) {
        return wrapper.getFile() != null && wrapper.getFile().canWrite();
    }

    public static boolean canRead(IFileWrapper wrapper) {
        return wrapper.isReadable();
    }

    public static boolean exists(IFileWrapper wrapper) {
        return wrapper.isPresent();
    }

    public static String getAbsolutePath(IFileWrapper wrapper) {
        return wrapper.getFile().getAbsolutePath();
    }

    public static String getName(IFileWrapper wrapper) {
        return wrapper.getFile().getName();
    }

    public static String getDescription(IFileWrapper wrapper) {
        return wrapper.getAbsolutePath();
    }

    public static InputStream getInputStream(IFileWrapper wrapper) {
        return wrapper.openInputStream();
    }

    public static Bitmap getThumbnail(IFileWrapper wrapper) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 4;
        return getBitmap(wrapper, options);
    }

    public static Bitmap getBitmap(IFileWrapper wrapper, BitmapFactory.Options options) {
        InputStream in = wrapper.getInputStream();
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public static FileInputStream getFileInputStream(IFileWrapper wrapper) throws IOException {
        return new FileInputStream(wrapper.getFile());
    }

    public static FileOutputStream getFileOutputStream(IFileWrapper wrapper) throws IOException {
        return new FileOutputStream(wrapper.getFile());
    }
}
