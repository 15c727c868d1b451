/*
 * Manages where save files live on external storage and answers questions about storage volumes
 * and document URIs. A save-location suffix, and a flag saying it was computed, are kept in
 * preferences through two delegates; private accessors pick the matching property from
 * delegatedProperties by index. updateSaveFileLocation probes for the next numbered variant of the
 * save folder and stores its suffix. copySaveFileLocation moves files from the external app
 * directory into the default one. Volume helpers list mounted volumes and derive their names and
 * paths per API level, and findPersistedUriPermission matches a volume and relative path against
 * persisted URI grants.
 */
package com.fenvolia.common;

import android.content.Context;
import android.content.UriPermission;
import android.net.Uri;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.provider.DocumentsContract;

import com.fenvolia.common8.AndroidVersion;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.MutablePropertyReference0Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;
import kotlin.text.StringsKt;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public abstract class StorageUtilsKt {
    /**
     * Index 0 describes the saved-flag property and index 1 the suffix property; the accessors
     * below rely on this order.
     */
    static final KProperty[] delegatedProperties =
            {Reflection.mutableProperty0(new MutablePropertyReference0Impl(StorageUtilsKt.class, "saveFileLocationSuffixSaved",
                    "getSaveFileLocationSuffixSaved()Z", 1)),
                    Reflection.mutableProperty0(new MutablePropertyReference0Impl(StorageUtilsKt.class, "saveFileLocationSuffix", "getSaveFileLocationSuffix()Ljava/lang/String;", 1))};
    private static final File downloadsDirectory;
    private static final BooleanPrefDelegate savedFlagDelegate;
    private static final StringPrefDelegate suffixDelegate;

    static {
        // Resolved once at class load, so getDownloadsDirectory always returns this first result.
        File file = StorageUtilsKt.getExternalDownloadsDirectory();
        downloadsDirectory = file;
        // The saved flag defaults to false; each delegate is keyed by its preference name.
        savedFlagDelegate = new BooleanPrefDelegate(false, null, "saveFileLocationSuffixSaved", null, 11, null);
        suffixDelegate = new StringPrefDelegate(null, null, "saveFileLocationSuffix", null, 11, null);
    }

    /**
     * Moves rather than copies, since files are renamed into target. Returns false for a null or
     * missing source or a null target, and creates the target directory tree before moving.
     */
    public static final boolean copyIfSourceExists(File source, File target) {
        if (source == null) {
            return false;
        }
        if (!source.exists()) {
            return false;
        }
        if (target == null) {
            return false;
        }
        target.mkdirs();
        return StorageUtilsKt.moveFilesRecursively(source, target);
    }

    public static final boolean copySaveFileLocation(Context context) {
        return StorageUtilsKt.copyIfSourceExists(FileUris.getExternalAppDir(context), FileUris.getDefaultDir(context));
    }

    /**
     * For a directory, every child is moved to a same-named entry under target, and the result is
     * true if at least one file moved; an empty or unlistable directory gives false. All children
     * are attempted before the results are checked. Source directories themselves stay in place.
     */
    private static final boolean moveFilesRecursively(File source, File target) {
        if (target == null) {
            return false;
        }
        if (!source.exists()) {
            return false;
        }
        if (source.isDirectory()) {
            File[] children = source.listFiles();
            if (children == null) {
                children = new File[0];
            }
            if (children.length == 0) {
                return false;
            }
            ArrayList results = new ArrayList<>(children.length);
            int index = 0;
            int count = children.length;
            while (index < count) {
                File child = children[index];
                results.add(StorageUtilsKt.moveFilesRecursively(child, new File(target, child.getName())));
                ++index;
            }
            if (results.isEmpty()) {
                return false;
            }
            Iterator resultIterator = results.iterator();
            while (true) {
                if (!resultIterator.hasNext()) {
                    return false;
                }
                if (((Boolean)resultIterator.next()).booleanValue()) {
                    return true;
                }
            }
        }
        // For a single file, the target's parent must exist or be creatable; a null parent also
        // throws. File.renameTo can fail across file systems, which ends in the exception below.
        // Files moved before a throw stay at their new location.
        File parentFile = target.getParentFile();
        if ((parentFile == null || !parentFile.exists()) && (parentFile == null || !parentFile.mkdirs())) {
            throw new RuntimeException("Can't create dir " + parentFile);
        }
        if (!source.renameTo(target)) {
            throw new RuntimeException("Can't rename " + source + " to " + target);
        }
        return true;
    }

    /**
     * Forces a fresh probe of the file system, stores the resulting suffix, then sets the flag so
     * that later non-forced lookups reuse the stored suffix.
     */
    public static final void updateSaveFileLocation(Context context) {
        StorageUtilsKt.setSaveFileLocationSuffix(StorageUtilsKt.suffixForIndex(StorageUtilsKt.findNextSaveFileLocationIndex(context, true)));
        StorageUtilsKt.setSaveFileLocationSuffixSaved(true);
    }

    private static final void setSaveFileLocationSuffix(String value) {
        StorageUtilsKt.suffixDelegate.setValue(null, StorageUtilsKt.delegatedProperties[1], value);
    }

    private static final void setSaveFileLocationSuffixSaved(boolean value) {
        StorageUtilsKt.savedFlagDelegate.setValue(null, StorageUtilsKt.delegatedProperties[0], value);
    }

    // Reads the hidden mPath field for versions without StorageVolume.getDirectory().
    private static final File getVolumePath(StorageVolume volume) {
        try {
            // A null volume raises an AppException, and that or any reflection failure is rethrown
            // unchanged through sneakyThrow.
            if (volume == null) {
                throw new AppException("reflection instance is null");
            }
            return (File)ReflectionHelper.findField(volume.getClass(), "mPath", null, true).get(volume);
        }
        catch(Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * A missing or unreadable directory, for which listFiles returns null, counts as empty. Any
     * regular file at the top level makes the tree non-empty; otherwise each non-file entry is
     * checked recursively, so nested empty folders count as empty.
     */
    public static final boolean isFolderTreeEmpty(File directory) {
        File[] entries = directory.listFiles();
        if (entries == null) {
            return true;
        }
        if (entries.length == 0) {
            return true;
        }
        ArrayList files = new ArrayList<>();
        ArrayList directories = new ArrayList<>();
        for(Object entry: entries) {
            List target = ((File)entry).isFile() ? files : directories;
            target.add(entry);
        }
        Pair pair = new Pair(files, directories);
        List fileList = (List)pair.getFirst();
        List children = (List)pair.getSecond();
        if (!fileList.isEmpty()) {
            return false;
        }
        if(Objects.nonNull(children) && children.isEmpty()) {
            return true;
        }
        for(Object child: children) {
            if(!StorageUtilsKt.isFolderTreeEmpty((File)child)) {
                return false;
            }
        }
        return true;
    }

    /**
     * mkdirs is attempted only when the path is absent, and its result is ignored.
     */
    public static final void ensureDirectory(File file) {
        if(!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * Unless forced, the saved suffix is parsed as an integer; an empty or non-numeric suffix
     * gives null, which suffixForIndex turns back into an empty suffix.
     */
    private static final Integer findNextSaveFileLocationIndex(Context context, boolean force) {
        if(StorageUtilsKt.getSaveFileLocationSuffixSaved() && !force) {
            String suffix = StorageUtilsKt.getSaveFileLocationSuffix();
            return suffix == null ? null : StringsKt.toIntOrNull(suffix);
        }
        File folder = FileUris.getSaveFileLocationFolder(context, false);
        // A base folder with content returns null, which means no suffix.
        if(!StorageUtilsKt.isFolderTreeEmpty(folder)) {
            return null;
        }
        // Advances while folder plus suffix exists and is empty, and returns the first index that
        // is missing or holds content. Example: Save exists and is empty and Save2 is absent, so
        // index 1 matches Save, index 2 breaks, and the suffix is "2". If Save is absent, the
        // result is 1 and the suffix is empty.
        int index = 1;
        while(true) {
            String s = StorageUtilsKt.suffixForIndex(index);
            File dir = new File(folder.getAbsolutePath() +s);
            if(!dir.exists() || !StorageUtilsKt.isFolderTreeEmpty(dir)) {
                break;
            }
            ++index;
        }
        return index;
    }

    public static final StorageVolume[] getStorageVolumes(Context context) {
        // StorageManager.getStorageVolumes exists only from API 24, so older versions get no
        // volumes; from API 30 getRecentStorageVolumes is used instead.
        if(AndroidVersion.isSdkBelow(24)) {
            return new StorageVolume[0];
        }
        StorageManager storageManager = StorageUtilsKt.getStorageManager(context);
        if(storageManager == null) {
            return new StorageVolume[0];
        }
        List list = AndroidVersion.isSdkBelow(30)?storageManager.getStorageVolumes():storageManager.getRecentStorageVolumes();
        Iterable iterable = CollectionsKt.filterNotNull(list);
        Collection destination = new ArrayList();
        for(Object element: iterable) {
            // Keeps only volumes whose state is mounted or mounted read-only.
            if(CommonAndroidUtils.isAnyOf(((StorageVolume)element).getState(), "mounted", "mounted_ro")) {
                destination.add(element);
            }
        }
        return (StorageVolume[])destination.toArray(new StorageVolume[0]);
    }

    public static final File getDownloadsDirectory() {
        return downloadsDirectory;
    }

    public static final boolean isDocumentUri(Uri uri) {
        return DocumentsContract.isDocumentUri(CommonAndroidUtils.getAppContext(), uri);
    }

    public static final boolean isExternalStorageUri(Uri uri) {
        return Intrinsics.areEqual("com.android.externalstorage.documents", uri.getAuthority());
    }

    public static final boolean isMediaDocumentUri(Uri uri) {
        return Intrinsics.areEqual("com.android.providers.media.documents", uri.getAuthority());
    }

    /**
     * Below API 24 the path segments are checked, and only external-storage authority URIs pass.
     */
    public static final boolean isTreeUri(Uri uri) {
        if(AndroidVersion.isSdkAtLeast(24)) {
            return DocumentsContract.isTreeUri(uri);
        }
        List segments = uri.getPathSegments();
        return segments.size() >= 2 && "tree".equals(segments.get(0)) && StorageUtilsKt.isExternalStorageUri(uri);
    }

    private static final StoragePathParts parseUriPath(boolean treeUri, Uri uri) {
        return treeUri ? StorageUtilsKt.parseTreePath(uri) : StorageUtilsKt.parseDocumentPath(uri);
    }

    private static final String getSaveFileLocationSuffix() {
        return StorageUtilsKt.suffixDelegate.getValue(null, StorageUtilsKt.delegatedProperties[1]);
    }

    /**
     * Null and 1 map to no suffix, and larger numbers are appended to the folder path as digits,
     * so 3 gives "3".
     */
    private static final String suffixForIndex(Integer index) {
        return index == null || index.intValue() <= 1 ? "" : index.toString();
    }

    private static final boolean getSaveFileLocationSuffixSaved() {
        return StorageUtilsKt.savedFlagDelegate.getValue(null, StorageUtilsKt.delegatedProperties[0]);
    }

    public static final String currentSaveFileLocationSuffix() {
        return StorageUtilsKt.getSaveFileLocationSuffix();
    }

    public static final StorageManager getStorageManager(Context context) {
        // "storage" is the value of Context.STORAGE_SERVICE.
        return (StorageManager)context.getSystemService("storage");
    }

    public static final StorageVolume findStorageVolumeByName(Context context, String volumeName) {
        // Names come from getVolumeName, so "primary" matches the primary volume and any volume
        // whose name falls back to it; the first match wins.
        for(StorageVolume volume: StorageUtilsKt.getStorageVolumes(context)) {
            if(Intrinsics.areEqual(volumeName, StorageUtilsKt.getVolumeName(volume))) {
                return volume;
            }
        }
        return null;
    }

    public static final StorageVolume findStorageVolumeByPath(Context context, String path) {
        // Returns the first volume, in getStorageVolumes order, whose directory path is a
        // case-sensitive prefix of path; volumes without a resolvable directory are skipped.
        for(StorageVolume volume: StorageUtilsKt.getStorageVolumes(context)) {
            String s = StorageUtilsKt.getVolumePathString(volume);
            if(s == null ? false : StringsKt.startsWith(path, s, false)) {
                return volume;
            }
        }
        return null;
    }

    public static final String getDocumentId(Uri uri) {
        // DocumentsContract.getDocumentId throws IllegalArgumentException for a URI that is not a
        // document URI.
        return DocumentsContract.getDocumentId(uri);
    }

    public static final StoragePathParts parseDocumentPath(Uri uri) {
        String s = StorageUtilsKt.getDocumentId(uri);
        return StorageUtilsKt.parseDocumentIdPath(s);
    }

    public static final String getTreeId(Uri uri) {
        return DocumentsContract.getTreeDocumentId(uri);
    }

    public static final StoragePathParts parseTreePath(Uri uri) {
        String s = StorageUtilsKt.getTreeId(uri);
        return StorageUtilsKt.parseDocumentIdPath(s);
    }

    // Splits a document id such as "volume:path" into its volume and path.
    private static final StoragePathParts parseDocumentIdPath(String documentId) {
        // Returns null when there is no colon, and only the first two split pieces are used. For
        // example, "primary:Documents/Work" gives volume "primary" and path "Documents/Work",
        // while "primary:" gives an empty path.
        if(!StringsKt.contains(documentId, ":", false)) {
            return null;
        }
        List list = StringsKt.split(documentId, new String[]{":"}, false, 0);
        String volume = (String)list.get(0);
        String path = (String)list.get(1);
        return new StoragePathParts(volume, path);
    }

    public static final File getExternalDownloadsDirectory() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
    }

    public static final File getVolumeDirectory(StorageVolume storageVolume) {
        // StorageVolume.getDirectory exists only from API 30, so older versions read the hidden
        // field reflectively inside callSafely$default.
        if(AndroidVersion.isSdkBelow(30)) {
            return (File)CommonAndroidUtils.callSafely$default(null, () -> StorageUtilsKt.getVolumePath(storageVolume), 1, null);
        }
        return storageVolume.getDirectory();
    }

    public static final String getVolumeName(StorageVolume storageVolume) {
        // A null volume, API levels below 24 and the primary volume all map to "primary". Other
        // volumes use their UUID, falling back to "primary" when the UUID is null.
        return storageVolume == null ? "primary" : (AndroidVersion.isSdkAtLeast(24) ? (storageVolume.isPrimary() ? "primary" : (storageVolume.getUuid() == null ? "primary" : storageVolume.getUuid())) : "primary");
    }

    public static final String getVolumePathString(StorageVolume storageVolume) {
        File file = StorageUtilsKt.getVolumeDirectory(storageVolume);
        return file == null ? null : file.toString();
    }

    /**
     * Returns the first persisted grant whose parsed volume equals volumeName and whose path is a
     * prefix of path. Tree grants get a trailing slash, so tree "primary:Documents" covers
     * "Documents/a.txt" but not "Documents" itself or "DocumentsOld/x"; document grants match as a
     * plain prefix.
     */
    public static final UriPermission findPersistedUriPermission(Context context, String path, String volumeName) {
        Collection permissions = context.getContentResolver().getPersistedUriPermissions();
        for(Object object: ((Iterable)permissions)) {
            Uri uri = ((UriPermission)object).getUri();
            boolean treeUri = StorageUtilsKt.isTreeUri(uri);
            // Parsing runs inside callSafely$default, and a grant whose parts come back null is
            // skipped.
            StoragePathParts parts = (StoragePathParts)CommonAndroidUtils.callSafely$default(null, () -> StorageUtilsKt.parseUriPath(treeUri, uri), 1, null);
            if(parts == null) {
                continue;
            }
            String prefix = treeUri ? parts.getPath() + "/" : parts.getPath();
            if(!Intrinsics.areEqual(parts.getVolume(), volumeName)) {
                continue;
            }
            if(!StringsKt.startsWith(path, prefix, false)) {
                continue;
            }
            return (UriPermission)object;
        }
        return null;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so a checked throwable passes without a throws
        // clause; callers write throw sneakyThrow(...) only so that the compiler sees the path
        // end.
        throw (T) thrown;
    }
}
