/*
 * Wraps a java.io.File directly, for paths that createFileWrapper judged locally accessible. Many
 * methods forward to FileWrapperSupport with this wrapper, while streams, presence, readability,
 * the Uri and directory creation use the File itself. file and originalFile are set to the same
 * File and never reassigned.
 */
package com.fenvolia.file;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.fenvolia.common.AppContext;

import filewrapper.FileWrapperSupport;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

final class LocalFileWrapper implements IFileWrapper {
    private final File file;
    private final File originalFile;

    public LocalFileWrapper(File raw) {
        Intrinsics.checkNotNullParameter(raw, "raw");
        this.file = raw;
        this.originalFile = raw;
    }

    public int compareWith(IFileWrapper other) {
        return FileWrapperSupport.compare(this, other);
    }

    @Override
    public boolean canWrite(Context context) {
        return FileWrapperSupport.canWrite(this, context);
    }

    @Override
    public boolean canRead() {
        return FileWrapperSupport.canRead(this);
    }

    @Override
    public int compareTo(Object other) {
        // Any argument that is not an IFileWrapper throws ClassCastException here.
        return compareWith((IFileWrapper) other);
    }

    @Override
    public IFileWrapper getParent() {
        File parentFile = this.file.getParentFile();
        // Null at a filesystem root or for a one-segment relative path; the parent is wrapped
        // directly, without createFileWrapper's access check.
        return parentFile != null ? new LocalFileWrapper(parentFile) : null;
    }

    @Override
    public File getFile() {
        return this.originalFile;
    }

    @Override
    public boolean exists() {
        return FileWrapperSupport.exists(this);
    }


    @Override
    public FileInputStream openInputStream() {
        // A missing or unopenable file throws FileNotFoundException unchecked, since the interface
        // method declares no exception.
        try {
            return new FileInputStream(this.file);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public boolean isLocal() {
        return true;
    }

    @Override
    public String getAbsolutePath() {
        return FileWrapperSupport.getAbsolutePath(this);
    }


    @Override
    public Uri getUri() {
        return Uri.fromFile(this.getFile().getAbsoluteFile());
    }

    @Override
    public FileOutputStream openOutputStream() throws FileNotFoundException {
        // Truncates an existing file and creates a missing one when its parent directory exists.
        return new FileOutputStream(this.file);
    }

    @Override
    public boolean isAccessible() {
        // A missing file gives false, since neither check passes for it.
        return this.file.canRead() || this.file.canWrite();
    }

    @Override
    public String getName() {
        return FileWrapperSupport.getName(this);
    }

    public String getDescription() {
        return FileWrapperSupport.getDescription(this);
    }

    @Override
    public InputStream getInputStream() {
        return FileWrapperSupport.getInputStream(this);
    }

    @Override
    public Bitmap getThumbnail() {
        return FileWrapperSupport.getThumbnail(this);
    }

    @Override
    public String toString() {
        return this.getDescription();
    }

    @Override
    public boolean isReadable() {
        return this.file.canRead();
    }

    @Override
    public boolean isPresent() {
        return this.file.exists();
    }

    @Override
    public boolean createDirectory(Context context, boolean createDirectories) {
        Intrinsics.checkNotNullParameter(context, "context");
        // mkdirs also creates missing parents, while mkdir fails when the parent is absent; both
        // return false if the directory already exists.
        return createDirectories ? this.file.mkdirs() : this.file.mkdir();
    }

    @Override
    public FileInputStream getFileInputStream() throws IOException {
        return FileWrapperSupport.getFileInputStream(this);
    }

    @Override
    public FileOutputStream getFileOutputStream() throws IOException {
        return FileWrapperSupport.getFileOutputStream(this);
    }

    @Override
    public Bitmap getBitmap(BitmapFactory.Options options) {
        return FileWrapperSupport.getBitmap(this, options);
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
