package com.fenvolia.file;

import android.content.Context;
import android.content.Intent;
import android.content.UriPermission;
import android.net.Uri;
import android.os.storage.StorageVolume;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import androidx.documentfile.provider.DocumentFile;

import com.fenvolia.common.AppContext;
import com.fenvolia.common.FileUris;
import com.fenvolia.common.StorageUtilsKt;
import com.fenvolia.common.StoragePathParts;

import com.fenvolia.common8.AndroidVersion;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import kotlin.text.StringsKt;

public abstract class FileWrapperUtils {
    /**
     * True for a path under the app root that is either absent or a regular file; an existing
     * directory under the root gives false.
     */
    public static final boolean isSafeFile(File file) {
        Intrinsics.checkNotNullParameter(file, "<this>");
        return isWithinAppRoot(file) && (!file.exists() || file.isFile());
    }

    /**
     * Looks up a persisted Uri permission covering this path on the named volume and gives null
     * when there is none or when the grant is neither a document nor a tree Uri.
     */
    private static final Uri resolveExternalStorageUri(String storageVolumeName, String realPathAfterExternalStorageBase) {
        Intrinsics.checkNotNullParameter(storageVolumeName, "storageVolumeName");
        Intrinsics.checkNotNullParameter(realPathAfterExternalStorageBase, "realPathAfterExternalStorageBase");
        UriPermission uriPermission = StorageUtilsKt.findPersistedUriPermission(AppContext.getAppContext(), realPathAfterExternalStorageBase, storageVolumeName);
        if (uriPermission == null) {
            return null;
        } else {
            Uri uri = uriPermission.getUri();
            Intrinsics.checkNotNull(uri);
            if (StorageUtilsKt.isDocumentUri(uri)) {
                // A grant on a single document already names the file, so it is returned
                // unchanged.
                return uri;
            } else if (StorageUtilsKt.isTreeUri(uri)) {
                Uri treeUri = DocumentsContract.buildTreeDocumentUri("com.android.externalstorage.documents", StorageUtilsKt.getTreeId(uri));
                // The document id is "volume:relative path", e.g. volume "primary" with
                // "Download/a.db" gives "primary:Download/a.db", placed inside the granted tree.
                Uri documentUri = DocumentsContract.buildDocumentUriUsingTree(treeUri, storageVolumeName + ":" + realPathAfterExternalStorageBase);
                return documentUri;
            } else {
                return null;
            }
        }
    }

    /**
     * Builds the Uri without any permission lookup, using the same StoragePathParts document id as
     * both the tree root and the document, so the path becomes the root of its own tree.
     */
    private static final Uri buildTreeUri(String storageVolumeName, String realPathAfterExternalStorageBase) {
        Intrinsics.checkNotNullParameter(storageVolumeName, "storageVolumeName");
        Intrinsics.checkNotNullParameter(realPathAfterExternalStorageBase, "realPathAfterExternalStorageBase");
        StoragePathParts pathParts = new StoragePathParts(storageVolumeName, realPathAfterExternalStorageBase);
        Uri treeUri = DocumentsContract.buildTreeDocumentUri(
                "com.android.externalstorage.documents",
                pathParts.getDocumentId()
        );
        Uri documentUri = DocumentsContract.buildDocumentUriUsingTree(
                treeUri,
                pathParts.getDocumentId()
        );
        return documentUri;
    }


    /**
     * Compares each ancestor from getParentFile with File.equals, which compares path strings, so
     * a relative path or one holding ".." segments won't match an absolute directory it actually
     * lies in. The file itself is never compared, so a directory is not its own descendant.
     */
    public static final boolean isDescendantOf(File file, File directory) {
        Intrinsics.checkNotNullParameter(file, "<this>");
        Intrinsics.checkNotNullParameter(directory, "directory");

        for(File parent = file.getParentFile(); parent != null; parent = parent.getParentFile()) {
            if (Intrinsics.areEqual(parent, directory)) {
                return true;
            }
        }

        return false;
    }

    public static final boolean isWithinAppRoot(File file) {
        Intrinsics.checkNotNullParameter(file, "<this>");

        // The app root counts as inside itself, which isDescendantOf alone would reject.
        File appRoot = FileUris.getDefaultDir(AppContext.getAppContext());
        if (!Intrinsics.areEqual(file, appRoot)) {
            // Reached only when file differs from appRoot; a null default directory throws here.
            Intrinsics.checkNotNull(appRoot);
            if (!isDescendantOf(file, appRoot)) {
                return false;
            }
        }

        return true;
    }

    public static final boolean isDirectoryInsideRoot(File file) {
        Intrinsics.checkNotNullParameter(file, "<this>");
        return isWithinAppRoot(file) && file.isDirectory();
    }

    /**
     * Gives a Uri only where a persisted permission grant covers the path, and null otherwise.
     */
    private static final Uri resolveExternalPath(String path) {
        return resolveVolumeUri(path, (name, suffix) -> {
            return (Uri)resolveExternalStorageUri((String)name, (String)suffix);
        });
    }

    /**
     * Gives a Uri for any path on a known volume, whether or not access has been granted.
     */
    private static final Uri resolveStoragePath(String path) {
        return resolveVolumeUri(path, (name, suffix) -> {
            return  buildTreeUri((String)name, (String)suffix);
        });
    }

    // Turns a path into a document Uri of the storage volume it lives on, built by uriBuilder from the volume name and the path inside the volume
    private static final Uri resolveVolumeUri(String filePath, Function2 uriBuilder) {
        Uri uri = AppContext.parseUriOrNull(filePath);
        if (uri == null) {
            return null;
        } else if (StorageUtilsKt.isExternalStorageUri(uri)) {
            // A Uri already on the external storage provider needs no conversion and skips
            // uriBuilder.
            return uri;
        } else if (StorageUtilsKt.isMediaDocumentUri(uri)) {
            // Media document Uris go through MediaStore instead; below API 29 this yields null.
            return resolveMediaUri(uri);
        } else {
            // Anything else is treated as a filesystem path and matched against the mounted
            // storage volumes.
            StorageVolume volume = StorageUtilsKt.findStorageVolumeByPath(AppContext.getAppContext(), filePath);
            if (volume == null) {
                return null;
            } else {
                String volumeName = StorageUtilsKt.getVolumeName(volume);
                String volumePath = StorageUtilsKt.getVolumePathString(volume);
                if (volumePath == null) {
                    return null;
                } else {
                    // The trailing slash keeps the volume root's own name out of the relative
                    // part.
                    String delimiter = volumePath + "/";
                    if (delimiter == null) {
                        return null;
                    } else {
                        // With volume path "/storage/emulated/0" and filePath
                        // "/storage/emulated/0/Download/a.db" this gives "Download/a.db"; when the
                        // delimiter is not found, the whole filePath is passed on unchanged.
                        String realPathAfterExternalStorageBase = StringsKt.substringAfter(filePath, delimiter, filePath);
                        Uri document = (Uri) uriBuilder.invoke(volumeName, realPathAfterExternalStorageBase);
                        return document;
                    }
                }
            }
        }
    }

    /**
     * Returns null for Uris outside the external storage provider.
     */
    private static final DocumentFile createDocumentFile(Uri externalStorageUri) {
        if(!StorageUtilsKt.isExternalStorageUri(externalStorageUri)) return null;
        String filePath = resolveFilePath(externalStorageUri);
        // A Uri whose resolved path is an existing directory gets a tree DocumentFile; every other
        // case, including a path that can't be resolved, gets a single-document one.
        return filePath != null && new File(filePath).isDirectory() ? DocumentFile.fromTreeUri(AppContext.getAppContext(), externalStorageUri) : DocumentFile.fromSingleUri(AppContext.getAppContext(), externalStorageUri);
    }

    private static final Uri resolveMediaUri(Uri uri) {
        if(!StorageUtilsKt.isMediaDocumentUri(uri)) return null;
        // MediaStore.getMediaUri and getDocumentUri exist only from API 29 on.
        if(AndroidVersion.isSdkBelow(29)) return null;
        // Two steps, media document to MediaStore Uri and then to a document Uri; a null from the
        // first ends the chain with null.
        Uri mediaUri = (Uri) AppContext.runSafely(null, () -> getMediaUri(uri), 1, null);
        if (mediaUri == null) return null;
        return (Uri) AppContext.runSafely(null, () -> getMediaDocumentUri(mediaUri), 1, null);
    }

    private static final Uri getMediaUri(Uri uri) {
        return MediaStore.getMediaUri(AppContext.getAppContext(), uri);
    }

    private static final Uri getMediaDocumentUri(Uri uri) {
        return MediaStore.getDocumentUri(AppContext.getAppContext(), uri);
    }

    public static final Uri getUriFromPath(String path) {
        return resolveExternalPath(path);
    }

    public static final Uri getUriFromStorage(String path) {
        return resolveStoragePath(path);
    }

    /**
     * Accepts everything when AndroidVersion.canReadExternalStorage() holds. Otherwise app-root
     * directories are accepted, an app-root file must be readable or not yet created so it can
     * still be made, and elsewhere a directory needs read and write and a file needs read.
     */
    public static final boolean canAccessFile(File file) {
        Intrinsics.checkNotNullParameter(file, "<this>");
        if (AndroidVersion.canReadExternalStorage()) return true;
        if (isDirectoryInsideRoot(file)) {
            return true;
        } else if (isSafeFile(file)) {
            return file.canRead() || !file.exists();
        } else {
            if (file.isDirectory()) {
                return file.canRead() && file.canWrite();
            } else {
                return file.canRead();
            }
        }
    }

    public static final DocumentFile toDocumentFile(Uri uri) {
        return createDocumentFile(uri);
    }

    /**
     * Builds an OPEN_DOCUMENT_TREE picker intent restricted to local content. From API 26 on, with
     * a path, the starting location is the path's own Uri for reading or for a directory to write,
     * and the parent's Uri for a file to write, since this picker selects folders; a missing
     * parent leaves the initial Uri null.
     */
    public static final Intent createOpenDocumentTreeIntent(Context context, String path, IFileWrapper.FileAccessMode mode, IFileWrapper.FileAccessType type) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        Intrinsics.checkNotNullParameter(mode, "mode");
        Intrinsics.checkNotNullParameter(type, "type");

        Intent intent = new Intent();
        intent.setAction("android.intent.action.OPEN_DOCUMENT_TREE");
        if (AndroidVersion.isSdkAtLeast(26) && path != null) {
            // The wrapper is built from the application context, not the context passed in.
            IFileWrapper wrapper = createFileWrapper(AppContext.getAppContext(), path);
            Uri initialUri;
            switch (mode) {
                case Read:
                    initialUri = wrapper.getUri();
                    break;
                case Write:
                    switch (type) {
                        case File: {
                            IFileWrapper parent = wrapper.getParent();
                            Uri parentUri;
                            if (parent != null) {
                                parentUri = parent.getUri();
                            } else {
                                parentUri = null;
                            }

                            initialUri = parentUri;
                            break;
                        }
                        case Directory:
                            initialUri = wrapper.getUri();
                            break;
                        default:
                            throw new NoWhenBranchMatchedException();
                    }
                    break;
                default:
                    throw new NoWhenBranchMatchedException();
            }

            intent.putExtra("android.provider.extra.INITIAL_URI", initialUri);
        }

        intent.putExtra("android.intent.extra.LOCAL_ONLY", true);
        return intent;
    }

    public static final IFileWrapper toFileWrapper(Context context, File file) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        Intrinsics.checkNotNullParameter(file, "file");
        return wrapFile(file, context);
    }

    public static final IFileWrapper createFileWrapper(Context context, String path) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        Intrinsics.checkNotNullParameter(path, "path");
        boolean checkLocal = StringsKt.startsWith(path, "/", false)
                || StringsKt.startsWith(path, "file://", false);
        String pathWithoutFilePrefix = StringsKt.removePrefix(path, "file://");
        File file = new File(pathWithoutFilePrefix);
        if(checkLocal && canAccessFile(file)) {
            return new LocalFileWrapper(file);
        }
        return new StorageFileWrapper(context, null, pathWithoutFilePrefix);
    }

    /**
     * A media document Uri is first mapped to a document Uri, keeping the original when that
     * fails, and only external-storage provider Uris produce a path. The id is split into volume
     * name and relative path by parseDocumentPath for document Uris or parseTreePath otherwise,
     * and the result is that relative path under the volume's directory.
     */
    private static final String resolveFilePath(Uri uri) {
        Uri mediaUri = StorageUtilsKt.isMediaDocumentUri(uri) ? resolveMediaUri(uri) : null;
        if(mediaUri == null) mediaUri = uri;
        if (!StorageUtilsKt.isExternalStorageUri(mediaUri)) return null;
        StoragePathParts parts = DocumentFile.isDocumentUri(AppContext.getAppContext(), mediaUri) ? StorageUtilsKt.parseDocumentPath(mediaUri) : StorageUtilsKt.parseTreePath(mediaUri);
        if (parts == null) return null;
        StoragePathParts pathParts = parts;
        StorageVolume volume = StorageUtilsKt.findStorageVolumeByName(AppContext.getAppContext(), pathParts.getVolumeName());
        if (volume == null) return null;
        return new File(StorageUtilsKt.getVolumeDirectory(volume), pathParts.getRelativePath()).getAbsolutePath();
    }

    public static final String getFilePath(Uri uri) {
        return resolveFilePath(uri);
    }

    /**
     * An absolute path always begins with "/", so a File passed here always gets the local-route
     * check in createFileWrapper.
     */
    public static final IFileWrapper wrapFile(File file, Context context) {
        Intrinsics.checkNotNullParameter(file, "<this>");
        Intrinsics.checkNotNullParameter(context, "context");
        String path = file.getAbsolutePath();
        Intrinsics.checkNotNullExpressionValue(path, "getAbsolutePath(...)");
        return createFileWrapper(context, path);
    }
}
