/*
 * Wraps one storage location that may be reached through a Storage Access Framework document, a
 * plain filesystem path, or both. The document is resolved lazily from the path and cached, and
 * getUri, getFile, isAccessible, isPresent and the stream methods start from that resolution and
 * fall back to the path. Many other operations are handed to FileWrapperFactory with this wrapper
 * as argument. createDirectory walks from the storage volume root down to this path, creating each
 * missing folder through its parent's document.
 */
package com.fenvolia.file;

import com.fenvolia.file.IFileWrapper.FileWrapperFactory;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.storage.StorageVolume;

import com.fenvolia.common.CommonAndroidUtils;
import com.fenvolia.common.StorageUtilsKt;

import document.DocumentFileHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import kotlin.text.StringsKt;

final class StorageFileWrapper implements IFileWrapper {

    private final Context context;
    /**
     * Path the wrapper was built from. It may be null, as getParent passes null for a file with no
     * parent, and then only a document given to the constructor can be resolved.
     */
    private final String path;

    /**
     * Starts as given to the constructor or null, and is filled in by resolveDocument.
     */
    private DocumentFileHelper documentFile;

    public StorageFileWrapper(Context context, DocumentFileHelper documentFile, String path) {
        this.context = context;
        this.documentFile = documentFile;
        this.path = path;
    }

    private boolean isAccessibleDocument(DocumentFileHelper document) {
        return document.canRead() || document.canWrite();
    }

    /**
     * Returns the cached document, or builds one from the path's URI and caches it. A failed
     * resolution leaves the cache null, so the next call tries again; with a null path nothing is
     * attempted and null is returned.
     */
    private DocumentFileHelper resolveDocument() {
        DocumentFileHelper documentFileHelper = this.documentFile;
        if (documentFileHelper != null) {
            return documentFileHelper;
        }
        String str = this.path;
        DocumentFileHelper resolved = null;
        if (str != null) {
            Uri documentUri = FileWrapperUtils.getUriFromPath(str);
            if (documentUri != null) {
                resolved = DocumentFileHelper.fromUri(this.context, documentUri);
            }
            this.documentFile = resolved;
        }
        return resolved;
    }

    // Builds a content:// or file:// URI from the file's path
    private Uri toContentUri() {
        String path = getFile().getPath();
        String str = null;
        if (StringsKt.startsWith(path, "content:/", false)) {
            Uri parsedUri = CommonAndroidUtils.toUri(path);
            String documentPath = parsedUri != null ? parsedUri.getPath() : null;
            if (documentPath != null) {
                if (!StringsKt.startsWith(documentPath, "/", false)) {
                    documentPath = "/" + documentPath;
                }
                str = "content:/" + documentPath;
            }
        } else {
            // Any path without the content prefix becomes a file URI of the absolute file.
            return Uri.fromFile(getFile().getAbsoluteFile());
        }
        return CommonAndroidUtils.toUri(str);
    }

    @Override
    public int compareTo(Object obj) {
        // Throws ClassCastException for arguments that are not IFileWrapper.
        return compareToWrapper((IFileWrapper) obj);
    }

    public int compareToWrapper(IFileWrapper iFileWrapper) {
        return FileWrapperFactory.compareTo(this, iFileWrapper);
    }

    @Override
    public boolean canRead() {
        return FileWrapperFactory.canRead(this);
    }

    @Override
    public boolean canWrite(Context context) {
        return FileWrapperFactory.canWrite(this, context);
    }

    @Override
    public InputStream openInputStream() {
        try {
            DocumentFileHelper resolvedDocument = resolveDocument();
            // Returns null rather than throwing when no document or no URI can be resolved.
            if (resolvedDocument == null) {
                return null;
            }
            Uri documentUri = resolvedDocument.getUri();
            if (documentUri == null) {
                return null;
            }
            return this.context.getContentResolver().openInputStream(documentUri);
        } catch (Throwable throwable) {
            // Errors from the content resolver reach the caller unchanged through sneakyThrow,
            // even though this method declares no checked exceptions.
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public boolean exists() {
        return FileWrapperFactory.exists(this);
    }

    @Override
    public File getFile() {
        // Prefers a filesystem path derived from the document URI, then the stored path, and as a
        // last resort the string form of the document URI.
        DocumentFileHelper resolvedDocument = resolveDocument();
        Uri documentUri = resolvedDocument != null ? resolvedDocument.getUri() : null;
        String filePath = documentUri != null ? FileWrapperUtils.getFilePath(documentUri) : null;
        if (filePath != null) {
            return new File(filePath);
        }
        String storedPath = this.path;
        if (storedPath != null) {
            return new File(storedPath);
        }
        DocumentFileHelper document = resolveDocument();
        return new File(String.valueOf(document != null ? document.getUri() : null));
    }

    @Override
    public String getAbsolutePath() {
        return FileWrapperFactory.getAbsolutePath(this);
    }

    @Override
    public Uri getUri() {
        // Tries in turn: the URI of a readable or writable document, a URI derived from the stored
        // path, the document URI even when not accessible, a URI derived from the name, and
        // finally one rebuilt from getFile by toContentUri.
        DocumentFileHelper resolvedDocument = resolveDocument();
        if (resolvedDocument != null && isAccessibleDocument(resolvedDocument)) {
            return resolvedDocument.getUri();
        }
        String str = this.path;
        if (str != null) {
            Uri pathUri = FileWrapperUtils.getUriFromPath(str);
            if (pathUri != null) {
                return pathUri;
            }
        }
        DocumentFileHelper document = resolveDocument();
        Uri uri = document != null ? document.getUri() : null;
        if (uri != null) {
            return uri;
        }
        Uri nameUri = FileWrapperUtils.getUriFromPath(getName());
        return nameUri == null ? toContentUri() : nameUri;
    }

    @Override
    public String getName() {
        return FileWrapperFactory.getName(this);
    }

    @Override
    public boolean isAccessible() {
        // A document counts as accessible when it is readable or writable; with no resolvable
        // document the answer is false.
        DocumentFileHelper resolvedDocument = resolveDocument();
        if (resolvedDocument != null) {
            return isAccessibleDocument(resolvedDocument);
        }
        return false;
    }

    @Override
    public InputStream getInputStream() {
        return FileWrapperFactory.getInputStream(this);
    }

    @Override
    public Bitmap getThumbnail() {
        return FileWrapperFactory.getThumbnail(this);
    }

    @Override
    public boolean isLocal() {
        // Local means the URI lies on external storage as judged by StorageUtilsKt; no URI gives
        // false.
        Uri uri = getUri();
        if (uri != null) {
            return StorageUtilsKt.isExternalStorageUri(uri);
        }
        return false;
    }

    @Override
    public StorageFileWrapper getParent() {
        File rawFile = getRawFile().getParentFile();
        // The parent carries no cached document and resolves from the parent's absolute path; a
        // file with no parent yields a wrapper with a null path.
        return new StorageFileWrapper(this.context, null, rawFile != null ? rawFile.getAbsolutePath() : null);
    }

    @Override
    public boolean isReadable() {
        // Uses the same test as isAccessible, so a write-only document also reports readable.
        return isAccessible();
    }

    @Override
    public boolean isPresent() {
        // Existence is judged only through the document, so a path that cannot be resolved to one
        // reports absent.
        DocumentFileHelper resolvedDocument = resolveDocument();
        if (resolvedDocument != null) {
            return resolvedDocument.exists();
        }
        return false;
    }

    // Creates every missing folder between the storage volume root and this path
    @Override
    public boolean createDirectory(Context context, boolean isRootOfTwin) {
        // An existing target succeeds at once; without a storage volume or its path nothing can be
        // created.
        if (isPresent()) {
            return true;
        }
        StorageVolume storageVolume = getStorageVolume();
        if (storageVolume == null) {
            return false;
        }
        String volumePathString = StorageUtilsKt.getVolumePathString(storageVolume);
        if (volumePathString == null) {
            return false;
        }
        String absolutePath = getFile().getAbsolutePath();
        // Removes the volume root from the absolute path, splits the rest on slashes and drops
        // empty pieces. For volume /storage/v and path /storage/v/a/b this gives [a, b]; if the
        // root does not occur in the path, substringAfter returns the whole path and all of it is
        // split.
        Iterable<?> segments = StringsKt.split(StringsKt.substringAfter(absolutePath, volumePathString, absolutePath), new String[]{"/"}, false, 0);
        ArrayList<String> arrayList = new ArrayList<>();
        for (Object obj : segments) {
            if (CommonAndroidUtils.isNotEmpty((String) obj)) {
                arrayList.add((String) obj);
            }
        }
        String currentPath = "";
        // Each pass pairs the folder built so far with the next segment: in the example the first
        // pass creates a under /storage/v and the second creates b under /storage/v/a.
        for (String segment : arrayList) {
            File file = new File(volumePathString, currentPath);
            Uri parentUri = FileWrapperUtils.getUriFromPath(file.getAbsolutePath());
            if (parentUri != null) {
                DocumentFileHelper parentDocument = DocumentFileHelper.fromUri(CommonAndroidUtils.getContext(), parentUri);
                if (parentDocument != null) {
                    String childPath = new File(file, segment).getAbsolutePath();
                    Uri childUri = FileWrapperUtils.getUriFromPath(childPath);
                    if (childUri != null) {
                        DocumentFileHelper childDocument = DocumentFileHelper.fromUri(CommonAndroidUtils.getContext(), childUri);
                        if (childDocument != null) {
                            // A regular file in the way fails the whole call, as does a failed
                            // createDirectory; folders that already exist are kept as they are.
                            if (childDocument.isFile()) {
                                return false;
                            }
                            if (!childDocument.exists()) {
                                if (parentDocument.createDirectory(segment) == null) {
                                    return false;
                                }
                            }
                        }
                    }
                }
            }
            // Advances even when this level was skipped because a URI or document could not be
            // built; such skips do not fail the call.
            currentPath = currentPath + "/" + segment;
        }
        return true;
    }

    @Override
    public FileInputStream getFileInputStream() throws IOException {
        return FileWrapperFactory.getFileInputStream(this);
    }

    @Override
    public FileOutputStream getFileOutputStream() throws IOException {
        return FileWrapperFactory.getFileOutputStream(this);
    }

    @Override
    public OutputStream openOutputStream() throws FileNotFoundException {
        Uri uri = getUri();
        if (uri != null) {
            // Mode "wt" opens for writing and truncates existing content; a null URI gives a null
            // stream instead of an exception.
            return this.context.getContentResolver().openOutputStream(uri, "wt");
        }
        return null;
    }

    @Override
    public Bitmap getBitmap(BitmapFactory.Options options) {
        return FileWrapperFactory.getBitmap(this, options);
    }

    @Override
    public String toString() {
        String folderType;
        String safType;
        String rawType;
        // Accessible documents are labelled SAF, and anything that is not a file is called Folder;
        // otherwise the raw file is described by its readability and type.
        if (isAccessible()) {
            if (isDocumentFile()) {
                safType = "File";
            } else {
                safType = "Folder";
            }
            Uri uri = getUri();
            return "SAF " + safType + ": " + (uri != null ? uri.toString() : null);
        }
        File file = getFile();
        if (file.canRead()) {
            if (file.isFile()) {
                rawType = "File";
            } else {
                if (file.isDirectory()) {
                    folderType = "Folder";
                } else {
                    folderType = "Unknown";
                }
                rawType = folderType;
            }
        } else {
            rawType = "Inaccessible";
        }
        return "RAW " + rawType + ": " + getRawPath();
    }

    public File getRawFile() {
        return FileWrapperFactory.getRawFile(this);
    }

    public StorageVolume getStorageVolume() {
        return FileWrapperFactory.getStorageVolume(this);
    }

    public boolean isDocumentFile() {
        // True only for a resolved document that is a file, so folders and unresolved paths both
        // give false.
        DocumentFileHelper resolvedDocument = resolveDocument();
        if (resolvedDocument != null) {
            return resolvedDocument.isFile();
        }
        return false;
    }

    public String getRawPath() {
        return FileWrapperFactory.getRawPath(this);
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure makes this cast a no-op, so the original throwable is thrown unchanged; the
        // RuntimeException return type only lets callers write throw sneakyThrow(...) and is never
        // actually returned.
        throw (T) thrown;
    }
}
