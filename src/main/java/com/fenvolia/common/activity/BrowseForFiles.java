/*
 * Lets a settings screen pick one or more files and turns the picks into path strings. loadItems
 * runs collectSelectedPaths on a background thread. That method either re-reads image entries
 * already stored in the preference, or calls FileChooser.browseForPaths. browseForPaths offers a
 * list of sources (app icons, Ipack icons, files, a typed URL), blocks on the chosen dialog or
 * system picker, normalizes the results and offers to copy content URIs into the app's default
 * folder. The system document picker takes persistable read grants on each URI it returns. The
 * chooser blocks on dialogs and pickers, so loadItems and browseAsync start it through
 * RxUtils.runInBackground.
 */
package com.fenvolia.common.activity;

import callbacks.ResultCallback;

import app.dialogs.ProgressHelper;

import iconpacks.IconPack;

import io.reactivex.rxjava3.subjects.CompletableSubject;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import kotlin.collections.ArraysKt;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.preference.EditTextPreference;

import exceptions.CancelledException;

import kotlin.io.ByteStreamsKt;

import app.rx.RxUtils;

import com.fenvolia.common.ActionPendingIntents;
import com.fenvolia.common.AppContextProvider;
import com.fenvolia.common.CommonAndroidUtils;
import com.fenvolia.common.FileUris;
import com.fenvolia.common.IconSizes;
import com.fenvolia.common.NamedValue;
import com.fenvolia.common.PrefKeys;
import com.fenvolia.common.Util;
import com.fenvolia.common.browseforstuff.ActivitySelectImages;
import com.fenvolia.common.browseforstuff.SelectedImage;
import com.fenvolia.common.dialogs.list.DialogListItems;
import com.fenvolia.common.tasker.PreferenceActivitySingle;
import com.fenvolia.common8.AndroidVersion;
import com.fenvolia.reactive.rx.util.DialogRx;

import callbacks.ValueSupplier;
import functions.ValueTransformer;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import lists.DialogListItem;

import io.reactivex.rxjava3.core.Single;

import kotlin.text.StringsKt;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import io.reactivex.rxjava3.core.Single;

public final class BrowseForFiles extends BrowseForRx<List<? extends String>> {
    /**
     * When set, this supplier decides isEnabled instead of the base class.
     */
    private final ValueSupplier<Boolean> enabledCheck;
    /**
     * Completed or failed by onRequestPermissionsResult; it must be assigned before that callback
     * runs, because getSubject throws while it is null.
     */
    public CompletableSubject subject;
    /**
     * Shared helper with no fields of its own; the static entry points and every instance route
     * their picking through it.
     */
    public static final FileChooser chooser = new FileChooser(null);

    /**
     * Gives callers the cancellation exception the chooser throws when nothing is picked, so they
     * can recognise an aborted pick.
     */
    public static CancelledException noFilesSelectedException() {
        return chooser.getCancelledException();
    }
    /**
     * Options fixed at construction; collectSelectedPaths passes them on to the chooser.
     */
    private final boolean multiSelect;
    private final String mimeType;
    private final boolean persistPermission;
    private final boolean allowUrl;
    private final boolean allowIconPacks;
    private final boolean allowAppIcons;
    private final boolean allowFiles;
    private final boolean allowMultipleFromImages;
    private final boolean allowDirectories;

    /**
     * Holds every picking step; its methods block on dialogs and activity results, so its entry
     * points expect to run off the main thread.
     */
    public static final class FileChooser {
        private FileChooser() {
        }

        /**
         * The shared chooser field is created through this marker constructor.
         */
        public FileChooser(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * True when the app holds every permission returned by getStoragePermissions; openDocument
         * refuses to start without it.
         */
        public final boolean hasStoragePermission() {
            return Util.hasPermissions(AppContextProvider.getContext(), getStoragePermissions());
        }

        private final String[] getStoragePermissions() {
            // With a target SDK of 30 or higher no read permission is listed, so there is nothing
            // to require; below that, READ_EXTERNAL_STORAGE is needed.
            if (AndroidVersion.isSdkAtLeastTarget(30)) {
                return new String[0];
            }
            return new String[]{"android.permission.READ_EXTERNAL_STORAGE"};
        }

        /**
         * Blocks until an icon is picked from an icon pack and returns its URI as a one-item list.
         */
        private final ArrayList pickIconPackIcons(Activity activity) {
            return CollectionsKt.arrayListOf(((IconPack.IconPackIcon) RxUtils.blockingGet(DialogRx.pickIconPack(activity))).getUri());
        }

        private final ArrayList pickIpackIcons(Activity activity) {
            // Lets the user choose an app that handles the Ipack ICON_SELECT action, then blocks
            // for its result and keeps the returned data string.
            Intent intent = Intent.createChooser(
                    new Intent("net.dinglisch.android.ipack.actions.ICON_SELECT"), "Choose An Ipack");
            Intrinsics.checkNotNullExpressionValue(intent, "createChooser(...)");
            // A result with no data string is turned into a cancellation by getDataStringOrThrow,
            // so no null path reaches the list.
            return CollectionsKt.arrayListOf(RxUtils.blockingGet(CommonAndroidUtils.startActivityForResultRxWithDefaults(intent, 0, result -> getDataStringOrThrow((Intent) result), 1, null)));
        }

        private static final String getDataStringOrThrow(Intent intent) {
            Object dataString;

            // A missing intent or data string means the picker returned nothing, and this is
            // reported as a cancellation rather than as a null path.
            if (intent == null || (dataString = intent.getDataString()) == null) {
                throw BrowseForFiles.chooser.getCancelledException();
            }
            return (String) dataString;

        }

        private final ArrayList pickAppIcons(Activity activity) {
            // Picks one installed app and keeps its encoded value, not a file path.
            DialogRx.InstalledAppsRequest installedAppsRequest = new DialogRx.InstalledAppsRequest(true, false);
            return CollectionsKt.arrayListOf(((NamedValue) RxUtils.blockingGet(
                    DialogRx.pickInstalledApp(activity, installedAppsRequest))).getEncodedValue());
        }

        /**
         * Builds the source list in a fixed order: app icons, Ipack icons, files, URL. Each
         * entry's id is one of the mode strings that resolvePaths switches on.
         */
        private final DialogListItems buildFileTypeItems(boolean includeIconPack, boolean includeAppIcons, boolean includeUrl, boolean includeFiles) {
            DialogListItems items = new DialogListItems();
            Integer iconSize = IconSizes.getSize(32);
            if (includeAppIcons) {
                items.add(new DialogListItem("appicons", "App Icons", ActionPendingIntents.appIconsIcon, iconSize));
            }
            if (includeIconPack) {
                items.add(new DialogListItem("ipackicons", "Ipack Icons", ActionPendingIntents.ipackIconsIcon, iconSize));
            }
            if (includeFiles) {
                items.add(new DialogListItem("files", "Files", ActionPendingIntents.filesIcon, iconSize));
            }
            if (includeUrl) {
                items.add(new DialogListItem("url", AppContextProvider.getContext().getString(PrefKeys.directUrl), ActionPendingIntents.urlIcon, iconSize));
            }
            return items;
        }

        private final Single showFileTypeChooser(Activity activity, DialogListItems items) {
            // With only one source there is nothing to choose, so that source is returned without
            // showing a dialog; an empty list still goes to the dialog.
            if (items.size() == 1) {
                return Single.just(items.get(0));
            }
            return DialogRx.showItemsListDialog(activity, "Browsing for files...", false, items);
        }

        /**
         * Runs the picker for the chosen mode, normalizes the raw results and then walks each
         * path. Content URIs are offered for copying into the default folder. A copied file
         * replaces its URI; otherwise the URI is kept and a one-time warning about non-portable
         * paths is shown. Any exception, including checked ones, is rethrown unchanged through
         * sneakyThrow.
         */
        private final List resolvePaths(Activity activity, String mode, boolean includeAppIcons, boolean handleSingleFile, ValueTransformer<Activity, Single<List<String>>> transformer) {
            try {
                ArrayList paths = new ArrayList();
                List resolvedPaths;

                // Any other mode string ends in a cancellation.
                switch (mode) {
                    case "url":
                        resolvedPaths = enterUrl(activity);
                        break;
                    case "iconpackicons":
                        resolvedPaths = pickIconPackIcons(activity);
                        break;
                    case "files":
                        // For files, the caller's transformer supplies the picker, so
                        // selectFilesOfType can plug in the system document chooser with its mime
                        // type and multi-select flag.
                        resolvedPaths = (List) RxUtils.blockingGet(transformer.transform(activity));
                        break;
                    case "ipackicons":
                        resolvedPaths = pickIpackIcons(activity);
                        break;
                    case "appicons":
                        resolvedPaths = pickAppIcons(activity);
                        break;
                    default:
                        throw getCancelledException();
                }
                paths.addAll(resolvedPaths);
                // handleSingleFile is passed as normalizePaths' first flag, so resolvePath runs
                // only when it is set; includeAppIcons drives the local-path step.
                Iterable<String> normalizedPaths = normalizePaths(paths, handleSingleFile, includeAppIcons, false);
                Collection results = new ArrayList(CollectionsKt.collectionSizeOrDefault(normalizedPaths, 10));
                // Set once the portability warning has been shown, so several uncopied content
                // URIs in one pick produce a single dialog.
                boolean realPathsGood = false;

                for (String path : normalizedPaths) {
                    // Only content URIs get the copy offer; the match is case-sensitive, so other
                    // schemes and plain paths pass straight through.
                    if (StringsKt.startsWith(path, "content", false)) {
                        Uri uri = CommonAndroidUtils.parseUriOrNull(path);
                        if (uri != null) {
                            String copiedPath = null;
                            // The answer counts as no when the prompt yields null.
                            Boolean copyToDefaultFilesDir = (Boolean) CommonAndroidUtils.runOrNull(null, () -> confirmCopyProblematicFile(activity), 1, null);
                            if (copyToDefaultFilesDir != null && copyToDefaultFilesDir) {
                                // The stream is opened before the name lookup and closed in the
                                // finally block after the copy attempt.
                                InputStream inputStream = CommonAndroidUtils.getAppContentResolver().openInputStream(uri);
                                String fileName = (String) CommonAndroidUtils.runOrNull(null, () -> getDisplayName(activity, uri), 1, null);
                                if (fileName == null) {
                                    String uriString = uri.toString();
                                    Intrinsics.checkNotNullExpressionValue(uriString, "toString(...)");
                                    // Fallback name: the text after the last slash of the URI is
                                    // URL-decoded and then cut after its last slash again, because
                                    // decoding can reveal encoded slashes. For example,
                                    // …/document/primary%3ADocs%2Fa.txt becomes primary:Docs/a.txt
                                    // and then a.txt.
                                    String name = CommonAndroidUtils.urlDecode(StringsKt.substringAfterLast(uriString, "/", uriString));
                                    fileName = name != null ? StringsKt.substringAfterLast(name, "/", name) : null;
                                    if (fileName == null) {
                                        // The user is asked for a name only when decoding yields
                                        // null, and "file" is used if that also fails.
                                        fileName = (String) CommonAndroidUtils.runOrNull(null, () -> askFileName(activity), 1, null);
                                        if (fileName == null) {
                                            fileName = "file";
                                        }
                                    }
                                }
                                // Reduced to its last path segment, so the name handed to
                                // getFileInDefaultDir has no directory part; for example,
                                // "../x/a.txt" becomes "a.txt".
                                fileName = toPlainFileName(fileName);
                                File copyDestination = FileUris.getFileInDefaultDir(activity, fileName);
                                ProgressHelper progress = ProgressHelper.showWithDefaultTitle(activity, "Copying " + fileName + "...");
                                try {
                                    if (inputStream != null) {
                                        try (FileOutputStream outputStream = new FileOutputStream(copyDestination)) {
                                            // Streams the content in 8192-byte chunks; the output
                                            // stream closes with its try block.
                                            ByteStreamsKt.copyTo(inputStream, outputStream, 8192);
                                        }
                                    }

                                    String absolutePath = copyDestination.getAbsolutePath();
                                    Intrinsics.checkNotNullExpressionValue(absolutePath, "getAbsolutePath(...)");
                                    copiedPath = absolutePath;
                                } catch (Throwable exception) {
                                    RxUtils.showError(exception);
                                } finally {
                                    progress.dismiss();
                                    if (inputStream != null) {
                                        inputStream.close();
                                    }
                                }
                            }
                            if (copiedPath != null) {
                                // A copied file has a normal path, so no warning is shown for it
                                path = copiedPath;
                            } else if (!realPathsGood) {
                                realPathsGood = true;
                                // The dialog is subscribed to without waiting, so the pick
                                // completes while the message is still showing; its button result
                                // is discarded through unitResult.
                                Single observable = DialogRx.showMessageDialog(new DialogRx.MessageDialogRequest(activity, "remembertheseurissuck", "Unfortunately, due to changes on how Android works, the file you just selected won't be accessible with the same path on a different device or if the file changes and then changes back to its original name.\n\nPlease take this into account when building your creations."));
                                Intrinsics.checkNotNullExpressionValue(observable, "instructions(...)");
                                RxUtils.subscribeSingle(observable, result -> unitResult((DialogRx.DialogButton) result));
                            }
                        }
                    }

                    // Every normalized path is kept, copied or not, so the result has one entry
                    // per normalized path.
                    results.add(path);
                }
                return (List) results;

            } catch (Throwable undeclared) {
                throw sneakyThrow(undeclared);
            }
        }

        // Rethrows checked exceptions without declaring them
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }

        /**
         * Drops the dialog button so the message subscription has a Unit result.
         */
        private static final Unit unitResult(DialogRx.DialogButton result) {
            return Unit.INSTANCE;
        }

        /**
         * Keeps only the text after the last slash. A name without a slash is returned whole,
         * because lastIndexOf gives -1 and substring then starts at 0. An empty name, "." or ".."
         * becomes "file".
         */
        private static String toPlainFileName(String name) {
            String baseName = name.substring(name.lastIndexOf('/') + 1);
            if (baseName.isEmpty() || baseName.equals(".") || baseName.equals("..")) {
                return "file";
            }
            return baseName;
        }

        /**
         * Blocks for a yes/no prompt that names the app's default folder; resolvePaths treats true
         * as consent to copy.
         */
        private static final Boolean confirmCopyProblematicFile(Activity activity) {
            Single observable = DialogRx.showPromptDialog(activity, "Problematic File Path", "This file can't be used in all situations.\n\nWant to copy it to " + Util.getAppDisplayName() + "'s folder (" + FileUris.getDefaultDir(activity) + ") so that it has a normal path?");
            return (Boolean) observable.blockingGet();
        }

        private static final String getDisplayName(Activity activity, Uri uri) {
            // Queries the URI through queryRows and reads the _display_name column of the first
            // row, returning null when that column has no value; with no rows, get(0) throws.
            Object value = ((HashMap) CommonAndroidUtils.queryRows$default(activity, uri, null, null, null, 0, 30, null).get(0)).get("_display_name");
            return value != null ? value.toString() : null;
        }

        private static final String askFileName(Activity activity) {
            // Blocks on a free-text dialog for the copy's file name.
            Single observable = DialogRx.showSimpleDialog(activity, "File Name", "What do you want to name this file?", null);
            return (String) observable.blockingGet();
        }

        private final Single selectFilesFromChooser(String mimeType, boolean multiSelect, Activity activity) {
            Intrinsics.checkNotNullParameter(activity, "it");
            // Request code 37 with the basic storage flag off, so the returned URIs still get
            // persistable grants but normalizePaths only drops nulls.
            return BrowseForFiles.chooser.openDocument(activity, 37, mimeType, multiSelect, false);
        }

        /**
         * Shows the source chooser, blocks for the selected item and hands its id to resolvePaths,
         * with the system document picker as the files source; includeAppIcons reaches
         * resolvePaths as false here.
         */
        private final List selectFilesOfType(Activity activity, String mimeType, boolean multiSelect, boolean includeIconPack, boolean includeAppIcons, boolean includeUrl, boolean includeFiles, boolean handleSingleFile) {
            Single observable = showFileTypeChooser(activity, buildFileTypeItems(includeIconPack, includeAppIcons, includeUrl, includeFiles));
            Intrinsics.checkNotNullExpressionValue(observable, "selectTypeOfFile(...)");
            String selectedId = ((DialogListItem) RxUtils.blockingGet(observable)).getId();
            // A null id fails here rather than in the mode switch.
            Intrinsics.checkNotNull(selectedId);
            return resolvePaths(activity, selectedId, false, handleSingleFile, value -> BrowseForFiles.chooser.selectFilesFromChooser(mimeType, multiSelect, (Activity) value));
        }

        private final ArrayList enterUrl(Activity activity) {
            // Blocks on a text dialog; the entered text is returned as the single path without
            // parsing.
            Single observable = DialogRx.showSimpleDialog(activity, AppContextProvider.getContext().getString(PrefKeys.directUrl), "Insert a direct URL for the file", null);
            Intrinsics.checkNotNullExpressionValue(observable, "input(...)");
            return CollectionsKt.arrayListOf(new String[]{(String) RxUtils.blockingGet(observable)});
        }

        /**
         * Drops nulls and, when the first flag is set, rewrites each path in three passes. First
         * FileUris.resolvePath, keeping the input when it returns null. Then a conversion to a
         * file URI when handleUrls is set. Then Util.getLocalPath when handleSingleFile is set,
         * again falling back to the input. Order and count are kept; only nulls are removed.
         */
        private final List normalizePaths(ArrayList<String> paths, boolean includeAppIcons, boolean handleSingleFile, boolean handleUrls) {
            if (!includeAppIcons) {
                return CollectionsKt.filterNotNull(paths);
            }
            Iterable<String> items = CollectionsKt.filterNotNull(paths);
            Collection collection = new ArrayList(CollectionsKt.collectionSizeOrDefault(items, 10));
            for (String path : items) {
                String resolvedPath = FileUris.resolvePath(AppContextProvider.getContext(), path);
                collection.add(resolvedPath != null ? resolvedPath : path);
            }
            items = (List) collection;
            collection = new ArrayList(CollectionsKt.collectionSizeOrDefault(items, 10));

            for (String path : items) {
                collection.add(handleUrls ? FileUris.toFileUri(path) : path);
            }

            items = (List) collection;
            collection = new ArrayList(CollectionsKt.collectionSizeOrDefault(items, 10));

            for (String path : items) {
                if (!handleSingleFile) {
                    Intrinsics.checkNotNull(path);
                } else {
                    String resolvedPath = Util.getLocalPath(path);
                    path = resolvedPath == null ? path : resolvedPath;
                }
                collection.add(path);
            }
            return (List) collection;
        }

        public static Single selectImageDefaults(FileChooser fileChooser, Activity activity, String str, boolean z, int i, Object obj) {
            if ((i & 2) != 0) {
                str = "image/*";
            }
            if ((i & 4) != 0) {
                z = true;
            }
            return fileChooser.browseAsync(activity, str, z);
        }

        /**
         * Offers every source and resolves local paths; the resulting list may hold file paths,
         * URIs, encoded app values or a typed URL.
         */
        public final Single browseAsync(Activity activity, String type, boolean multiSelect) {
            Intrinsics.checkNotNullParameter(activity, "context");
            Intrinsics.checkNotNullParameter(type, "type");
            // Runs the picking in the background because it blocks on dialogs and pickers.
            return RxUtils.runInBackground(() -> selectImageOrFile(activity, type, multiSelect).blockingGet());
        }

        /**
         * Runs the whole pick synchronously and wraps the finished list, so the blocking happens
         * when this is called, not on subscription.
         */
        private static final Single selectImageOrFile(Activity activity, String type, boolean multiSelect) {
            return Single.just(chooser.selectFilesOfType(activity, type, multiSelect, true, true, true, true, true));
        }

        public static Single openDocumentDefaults(FileChooser fileChooser, Activity activity, int i, String str, boolean z, boolean z2, int i2, Object obj) {
            if ((i2 & 4) != 0) {
                str = "*/*";
            }
            if ((i2 & 8) != 0) {
                z = false;
            }
            if ((i2 & 16) != 0) {
                z2 = true;
            }
            return fileChooser.openDocument(activity, i, str, z, z2);
        }

        public final Single openDocument(Activity activity, int requestCode, String type, boolean allowMultipleSelection, boolean enableBasicStoragePermission) {
            Intrinsics.checkNotNullParameter(activity, "activity");
            Intrinsics.checkNotNullParameter(type, "type");
            // Without storage permission this throws at once, before any Single exists, so callers
            // see the cancellation synchronously.
            if (!hasStoragePermission()) {
                throw getCancelledException();
            }
            // Shows the instructions message first and waits for it; a null result from runOrNull
            // does not stop the picker.
            CommonAndroidUtils.runOrNull(null, () -> askPickImageFromPath(activity), 1, null);
            Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT");
            // EXTRA_ALLOW_MULTIPLE is added only from API 18, the same level from which
            // getUrisFromIntent reads ClipData.
            if (AndroidVersion.isSdkAtLeast(18)) {
                intent.putExtra("android.intent.extra.ALLOW_MULTIPLE", allowMultipleSelection);
            }
            if (allowMultipleSelection) {
                if (AndroidVersion.isSdkAtLeast(33)) {
                    // On API 33 and up, the picker limit is raised to 99 items when multiple
                    // selection is on.
                    intent.putExtra("android.provider.extra.PICK_IMAGES_MAX", 99);
                }
            }
            if (AndroidVersion.isSdkAtLeast(29)) {
                // Read access, a persistable grant and a prefix grant, so the result can later be
                // kept with takePersistableUriPermission.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION);
            }
            intent.setType(type);
            // Each result intent becomes a list of URI strings; the map below then persists
            // grants, removes duplicates and normalizes.
            Single observable = CommonAndroidUtils.startActivityForResultRx(intent, requestCode, result -> getUrisFromIntent((Intent) result));

            ValueTransformer<Object, List<String>> transformer = value -> takePermissionsAndNormalize(enableBasicStoragePermission, (ArrayList) value);
            Single<List<String>> mapped = observable.map(result -> mapToList(transformer, result));
            Intrinsics.checkNotNullExpressionValue(mapped, "map(...)");
            return mapped;
        }

        private static final List mapToList(ValueTransformer transformer, Object p0) {
            Intrinsics.checkNotNullParameter(p0, "p0");
            return (List) transformer.transform(p0);
        }

        private static final DialogRx.DialogButton askPickImageFromPath(Activity activity) {
            return (DialogRx.DialogButton) DialogRx.showMessageDialog(
                    new DialogRx.MessageDialogRequest(activity, "pickimagefrompathnotshortcuts",
                            CommonAndroidUtils.getStringResource(PrefKeys.pickImageFromPathInstructions))).blockingGet();
        }


        /**
         * A single pick arrives as a data string; a multi-pick arrives as ClipData, which is read
         * only on API 18 and up. No intent, or neither data nor ClipData, counts as a
         * cancellation. Items without a URI are skipped, so an empty ClipData yields an empty
         * list.
         */
        private static final ArrayList getUrisFromIntent(Intent intent) {
            if (intent == null) {
                throw BrowseForFiles.chooser.getCancelledException();
            }
            if (intent.getDataString() != null) {
                return CollectionsKt.arrayListOf(intent.getDataString());
            }
            if (AndroidVersion.isSdkBelow(18)) {
                throw BrowseForFiles.chooser.getCancelledException();
            }

            ClipData clipData = intent.getClipData();
            if (clipData == null) {
                throw BrowseForFiles.chooser.getCancelledException();
            }

            ArrayList uris = new ArrayList();
            int count = clipData.getItemCount();

            for (int index = 0; index < count; ++index) {
                Uri uri = clipData.getItemAt(index).getUri();
                String uriString;
                if (uri != null && (uriString = uri.toString()) != null) {
                    uris.add(uriString);
                }
            }

            return uris;
        }

        private static final List takePermissionsAndNormalize(boolean enableBasicStoragePermission, ArrayList urls) {
            Intrinsics.checkNotNullParameter(urls, "it");
            Iterator iterator = urls.iterator();
            while (iterator.hasNext()) {
                Uri uri = CommonAndroidUtils.parseUriOrNull((String) iterator.next());
                if (uri != null) {
                    // Flag 1 is FLAG_GRANT_READ_URI_PERMISSION, so each parseable URI keeps read
                    // access across restarts; strings that fail to parse are left as they are.
                    CommonAndroidUtils.getAppContentResolver().takePersistableUriPermission(uri, 1);
                }
            }
            // Duplicates are removed by distinct and then by toSet; both keep first-seen order, so
            // [a, b, a] gives [a, b].
            List distinctPaths = ArraysKt.distinct((String[]) urls.toArray(new String[0]));
            String[] array = (String[]) CollectionsKt.toSet(distinctPaths).toArray(new String[0]);
            ArrayList paths = CollectionsKt.arrayListOf(array);
            // enableBasicStoragePermission decides whether resolvePath runs; the local-path and
            // URL steps stay off.
            return chooser.normalizePaths(paths, enableBasicStoragePermission, false, false);
        }

        /**
         * Opens the system picker with request code 23123 and returns the picks joined into one
         * string. On any failure or cancellation it returns null and shows no error.
         */
        public final String browseForPath(Activity activity, String type, boolean allowMultipleSelection) {
            Intrinsics.checkNotNullParameter(activity, "context");
            Intrinsics.checkNotNullParameter(type, "type");
            try {
                Object result = RxUtils.blockingGet(openDocumentDefaults(this, activity, 23123, type, allowMultipleSelection, false, 16, null));
                Intrinsics.checkNotNullExpressionValue(result, "invoke(...)");
                return joinPaths((List) result);
            } catch (Throwable exception) {
                return null;
            }
        }

        private final String joinPaths(List<String> arr) {
            // Joins with the defaults of joinToString$default (mask 3); browse results and
            // toDisplayValue share this format.
            return CommonAndroidUtils.joinToString$default(arr, null, null, 3, null);
        }

        public static final String toDisplayString(FileChooser fileChooser, List list) {
            return fileChooser.joinPaths(list);
        }

        /**
         * Adapter that only reorders the arguments for browseForPath.
         */
        public final String browseForPathSync(Activity context, boolean multiSelect, String type) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(type, "type");
            return browseForPath(context, type, multiSelect);
        }

        /**
         * Unlike browseForPath, errors are reported through DialogRx.handleError before null is
         * returned.
         */
        public final String browseForPaths(Activity activity, String type, boolean allowMultipleSelection, boolean enableBasicStoragePermission, boolean includeAppIcons, boolean includeIconPack, boolean includeFiles, boolean handleSingleFile) {
            Intrinsics.checkNotNullParameter(activity, "context");
            Intrinsics.checkNotNullParameter(type, "type");
            try {
                return joinPaths(selectFilesOfType(activity, type, allowMultipleSelection, enableBasicStoragePermission, includeAppIcons, includeIconPack, includeFiles, handleSingleFile));
            } catch (Throwable exception) {
                DialogRx.handleError(exception);
                return null;
            }
        }

        /**
         * Builds the cancellation error used throughout this class for empty or aborted picks.
         */
        public final CancelledException getCancelledException() {
            CancelledException exception = DialogRx.cancelledException();
            Intrinsics.checkNotNullExpressionValue(exception, "getCancelledException(...)");
            return exception;
        }
    }

    public BrowseForFiles(PreferenceActivitySingle context, int requestCode, EditTextPreference previewTarget, boolean multiSelect) {
        this(context, requestCode, previewTarget, multiSelect, null, false, null, false, false, false, false, false, false, 8176, null);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    public BrowseForFiles(PreferenceActivitySingle context, int requestCode, EditTextPreference previewTarget, boolean multiSelect, String mimeType) {
        // Mask 8160 keeps the given type and defaults the rest as in the constructor above.
        this(context, requestCode, previewTarget, multiSelect, mimeType, false, null, false, false, false, false, false, false, 8160, null);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(mimeType, "type");
    }

    public BrowseForFiles(PreferenceActivitySingle context, int requestCode, EditTextPreference previewTarget, boolean multiSelect, String mimeType, boolean persistPermission, ValueSupplier<Boolean> enabledCheck, boolean allowUrl, boolean allowIconPacks, boolean allowAppIcons, boolean allowFiles) {
        // Mask 6144 defaults only allowMultipleFromImages (to false) and allowDirectories (to
        // true).
        this(context, requestCode, previewTarget, multiSelect, mimeType, persistPermission, enabledCheck, allowUrl, allowIconPacks, allowAppIcons, allowFiles, false, false, 6144, null);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(mimeType, "type");
    }

    public BrowseForFiles(PreferenceActivitySingle context, int requestCode, EditTextPreference previewTarget, boolean multiSelect, String mimeType, boolean persistPermission, ValueSupplier<Boolean> enabledCheck, boolean allowUrl, boolean allowIconPacks, boolean allowAppIcons, boolean allowFiles, boolean allowMultipleFromImages, boolean allowDirectories) {
        super(context, requestCode, previewTarget);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(mimeType, "type");
        this.multiSelect = multiSelect;
        this.mimeType = mimeType;
        this.persistPermission = persistPermission;
        this.enabledCheck = enabledCheck;
        this.allowUrl = allowUrl;
        this.allowIconPacks = allowIconPacks;
        this.allowAppIcons = allowAppIcons;
        this.allowFiles = allowFiles;
        this.allowMultipleFromImages = allowMultipleFromImages;
        this.allowDirectories = allowDirectories;
    }

    public BrowseForFiles(PreferenceActivitySingle context, int requestCode, EditTextPreference previewTarget, boolean multiSelect, String mimeType, boolean persistPermission, ValueSupplier enabledCheck, boolean allowUrl, boolean allowIconPacks, boolean allowAppIcons, boolean allowFiles, boolean allowMultipleFromImages, boolean allowDirectories, int mask, DefaultConstructorMarker marker) {
        // Arguments are evaluated left to right and reassign the parameters. The defaults for
        // allowUrl and allowAppIcons therefore copy persistPermission after its own default is
        // applied: with persistPermission true and mask 128, allowUrl becomes true.
        this(context, requestCode, previewTarget,
            multiSelect = (mask & 8) != 0 ? false : multiSelect,
            mimeType = (mask & 16) != 0 ? "*/*" : mimeType,
            persistPermission = (mask & 32) != 0 ? false : persistPermission,
            enabledCheck = (mask & 64) != 0 ? null : enabledCheck,
            allowUrl = (mask & 128) != 0 ? persistPermission : allowUrl,
            allowIconPacks = (mask & 256) != 0 ? false : allowIconPacks,
            allowAppIcons = (mask & 512) != 0 ? persistPermission : allowAppIcons,
            allowFiles = (mask & 1024) != 0 ? true : allowFiles,
            allowMultipleFromImages = (mask & 0x800) != 0 ? false : allowMultipleFromImages,
            allowDirectories = (mask & 0x1000) != 0 ? true : allowDirectories);
    }

    @Override
    protected boolean isEnabled() {
        // The enabled state comes from the supplier when one was given, otherwise from the base
        // class.
        return this.enabledCheck != null ? (Boolean) this.enabledCheck.get() : super.isEnabled();
    }

    /**
     * True when the backing preference exists and holds non-empty text.
     */
    private final boolean hasExistingSelection() {
        EditTextPreference preference = getPreference();
        CharSequence text = preference != null ? preference.getText() : null;
        return !(text == null || text.length() == 0);
    }

    public static final String browseForPathSync(Activity activity, boolean multiSelect, String type) {
        return chooser.browseForPathSync(activity, multiSelect, type);
    }

    /**
     * Multi-select image preferences re-read their entries from the preference text through the
     * ActivitySelectImages parser, without opening a picker. Every other case runs the chooser and
     * may merge the pick with the existing entries. An empty final list throws the cancellation
     * error instead of returning.
     */
    private static List collectSelectedPaths(BrowseForFiles browseForFiles) {
        ArrayList selection = new ArrayList();
        if (browseForFiles.multiSelect && Intrinsics.areEqual(browseForFiles.mimeType, "image/*")) {
            // The stored text is split into entries and parsed into SelectedImage items; only
            // their paths are kept.
            Iterable images = ActivitySelectImages.FACTORY.parse(CommonAndroidUtils.splitEntries$default(browseForFiles.getPreference().getText(), null, false, 3, null));

            // A null parse leaves the selection empty, which ends in the cancellation below.
            if (images != null) {
                Collection paths = new ArrayList(CollectionsKt.collectionSizeOrDefault(images, 10));
                Iterator iterator = images.iterator();

                while (iterator.hasNext()) {
                    SelectedImage image = (SelectedImage) iterator.next();
                    paths.add(image.getPath());
                }

                selection.addAll(paths);
            }
        } else {
            Activity context = browseForFiles.activity;
            Intrinsics.checkNotNullExpressionValue(context, "context");
            // Returns one joined string for the whole pick, or null after an error has already
            // been shown.
            String path = chooser.browseForPaths(context, browseForFiles.mimeType, browseForFiles.multiSelect, browseForFiles.persistPermission, browseForFiles.allowUrl, browseForFiles.allowAppIcons, browseForFiles.allowFiles, browseForFiles.allowDirectories);

            if (path != null) {
                selection.add(path);
            }

            boolean addToExisting = false;
            // The add-or-replace question is asked only for multi-select preferences that already
            // hold a value, and it is asked even when the pick returned null.
            if (browseForFiles.hasExistingSelection() && browseForFiles.multiSelect) {
                Single choice = DialogRx.showDialogWithLabels(browseForFiles.activity, browseForFiles.activity.getString(PrefKeys.addOrReplaceTitle), "Add file or replace existing files?", browseForFiles.activity.getString(PrefKeys.addLabel), browseForFiles.activity.getString(PrefKeys.replaceLabel));
                Intrinsics.checkNotNullExpressionValue(choice, "twoChoices(...)");
                addToExisting = (Boolean) RxUtils.blockingGet(choice);
            }

            if (addToExisting) {
                // When the dialog returns true, the existing entries go before the new pick:
                // existing a and b plus new c give [a, b, c].
                selection.addAll(0, CommonAndroidUtils.splitEntries$default(browseForFiles.getPreference().getText(), null, false, 3, null));
            }
        }

        if (selection.size() != 0) {
            return CollectionsKt.toList(selection);
        }
        throw chooser.getCancelledException();
    }

    @Override
    public Single loadItems() {
        return RxUtils.runInBackground(() -> collectSelectedPaths(this));
    }

    @Override
    public String toDisplayValue(List item) {
        Intrinsics.checkNotNullParameter(item, "object");
        // Uses the chooser's join, so the display matches the string that browseForPath returns.
        return FileChooser.toDisplayString(chooser, item);
    }

    public final CompletableSubject getSubject() {
        // Reading the subject before it has been assigned throws an uninitialized-property
        // exception.
        if (this.subject != null) {
            return this.subject;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("subject");
            return null;
        }
    }

    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Mask 8 replaces the callback with null, so the result goes to handleResult without one.
        handleActivityResultDefaults(this, requestCode, resultCode, data, null, 8, null);
    }

    public static void handleActivityResultDefaults(BrowseForFiles browseForFiles, int i, int i2, Intent intent, ResultCallback resultCallback, int i3, Object obj) {
        if ((i3 & 8) != 0) {
            resultCallback = null;
        }
        browseForFiles.handleActivityResult(i, i2, intent, resultCallback);
    }

    public final void handleActivityResult(int requestCode, int resultCode, Intent data, ResultCallback resultCallback) {
        handleResult(requestCode, resultCode, data, resultCallback);
    }

    public final boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Intrinsics.checkNotNullParameter(permissions, "permissions");
        Intrinsics.checkNotNullParameter(grantResults, "grantResults");
        // Results for other request codes are ignored and reported as not handled.
        if (requestCode != this.requestCode) {
            return false;
        }
        // Util.handlePermissionResult decides the outcome. The subject then completes on a grant
        // or fails with a SecurityException on a denial, so code waiting on it resumes either way.
        boolean granted = Util.handlePermissionResult(this.activity, requestCode, this.requestCode, permissions, grantResults, true);
        if (granted) {
            getSubject().onComplete();
        } else {
            getSubject().onError(new SecurityException("File Access is needed."));
        }
        return granted;
    }

    @Override
    public String getHelpText() {
        return "Need help selecting a file?";
    }

    @Override
    public String getTitle() {
        return "Find files";
    }
}
