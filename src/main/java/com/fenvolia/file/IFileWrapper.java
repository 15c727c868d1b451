package com.fenvolia.file;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import android.os.ParcelFileDescriptor;
import android.os.storage.StorageVolume;
import androidx.documentfile.provider.DocumentFile;
import com.fenvolia.common.AppContext;
import com.fenvolia.common.StorageUtilsKt;
import filewrapper.FileWrapperSupport;

/**
 * Comparable is raw, so compareTo receives Object and implementations cast it to IFileWrapper.
 */
public interface IFileWrapper extends Comparable {
    public static final FileWrapperFactory factory = FileWrapperFactory.INSTANCE;

    boolean canWrite(Context context);

    boolean canRead();

    IFileWrapper getParent();

    File getFile();


    boolean exists();


    InputStream openInputStream();

    boolean isLocal();

    String getAbsolutePath();

    Uri getUri();

    boolean isAccessible();


    String getName();

    OutputStream openOutputStream() throws FileNotFoundException;

    InputStream getInputStream();

    Bitmap getThumbnail();

    boolean isReadable();

    boolean isPresent();

    boolean createDirectory(Context context, boolean recursive);

    FileInputStream getFileInputStream() throws IOException;

    FileOutputStream getFileOutputStream() throws IOException;

    Bitmap getBitmap(BitmapFactory.Options options);

    public static final class FileWrapperFactory {
        static final FileWrapperFactory INSTANCE = new FileWrapperFactory();

        private FileWrapperFactory() {
        }

        /**
         * The absolute path decides the route, so a relative File is resolved against the working
         * directory first.
         */
        public final IFileWrapper createFromFile(Context context, File file) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(file, "file");
            String absolutePath = file.getAbsolutePath();
            Intrinsics.checkNotNullExpressionValue(absolutePath, "getAbsolutePath(...)");
            return FileWrapperUtils.createFileWrapper(context, absolutePath);
        }

        public static IFileWrapper create(Context context, File file) {
            return INSTANCE.createFromFile(context, file);
        }

        public final IFileWrapper createFromPath(Context context, String path) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(path, "path");
            return FileWrapperUtils.createFileWrapper(context, path);
        }

        // The shared bodies of wrapper methods; a content:// wrapper goes through its document
        private static Uri contentUri(IFileWrapper w) {
            Uri uri = w.getUri();
            // A null Uri or one with any other scheme yields null, which sends callers to the
            // FileWrapperSupport path.
            return uri != null && "content".equals(uri.getScheme()) ? uri : null;
        }

        public static int compareTo(IFileWrapper w, IFileWrapper other) { return FileWrapperSupport.compare(w, other); }

        public static boolean canRead(IFileWrapper w) { return FileWrapperSupport.canRead(w); }

        public static boolean canWrite(IFileWrapper w, Context context) {
            Uri uri = contentUri(w);
            DocumentFile document = uri != null ? FileWrapperUtils.toDocumentFile(uri) : null;
            return document != null ? document.canWrite() : FileWrapperSupport.canWrite(w, context);
        }

        public static boolean exists(IFileWrapper w) { return FileWrapperSupport.exists(w); }

        public static String getAbsolutePath(IFileWrapper w) { return FileWrapperSupport.getAbsolutePath(w); }

        public static String getName(IFileWrapper w) { return FileWrapperSupport.getName(w); }

        public static InputStream getInputStream(IFileWrapper w) { return FileWrapperSupport.getInputStream(w); }

        public static Bitmap getThumbnail(IFileWrapper w) { return FileWrapperSupport.getThumbnail(w); }

        public static Bitmap getBitmap(IFileWrapper w, BitmapFactory.Options options) { return FileWrapperSupport.getBitmap(w, options); }

        public static FileInputStream getFileInputStream(IFileWrapper w) throws IOException {
            Uri uri = contentUri(w);
            if (uri == null) return FileWrapperSupport.getFileInputStream(w);
            // AutoCloseInputStream is a FileInputStream that closes the descriptor along with the
            // stream, so the caller must close it and can still call getChannel.
            return new ParcelFileDescriptor.AutoCloseInputStream(AppContext.getAppContext().getContentResolver().openFileDescriptor(uri, "r"));
        }

        public static FileOutputStream getFileOutputStream(IFileWrapper w) throws IOException {
            Uri uri = contentUri(w);
            if (uri == null) return FileWrapperSupport.getFileOutputStream(w);
            // Mode "wt" writes and truncates, so a shorter new content leaves no stale bytes from
            // the old file at the end.
            return new ParcelFileDescriptor.AutoCloseOutputStream(AppContext.getAppContext().getContentResolver().openFileDescriptor(uri, "wt"));
        }

        public static File getRawFile(IFileWrapper w) { return w.getFile(); }

        /**
         * The path as stored in the File, which may be relative, unlike getAbsolutePath.
         */
        public static String getRawPath(IFileWrapper w) { return w.getFile().getPath(); }

        public static StorageVolume getStorageVolume(IFileWrapper w) {
            return StorageUtilsKt.findStorageVolumeByPath(AppContext.getAppContext(), w.getAbsolutePath());
        }
    }

    public static enum FileAccessMode {
        Read,
        Write;

        /**
         * Built once from values() so getEntries returns the same list on every call.
         */
        private static final EnumEntries<FileAccessMode> ENTRIES = EnumEntriesKt.enumEntries(values());

        public static EnumEntries<FileAccessMode> getEntries() {
            return ENTRIES;
        }
    }

    public static enum FileAccessType {
        File,
        Directory;

        private static final EnumEntries<FileAccessType> ENTRIES = EnumEntriesKt.enumEntries(values());

        public static EnumEntries<FileAccessType> getEntries() {
            return ENTRIES;
        }
    }
}
