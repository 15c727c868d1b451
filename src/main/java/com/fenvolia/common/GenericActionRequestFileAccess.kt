/*
 * Checks whether the app can read or write a file and, when it can't, posts a notification that
 * carries a GenericActionRequestFileAccess for that path as its action. Every public check entry
 * point ends in checkPermissionAndNotify, which asks hasAccess first and builds the notification
 * only on a false result. When the action executes, it shows two dialogs in an activity, then
 * opens a document-tree picker built from the path and takes persistable read and write permission
 * on each URI the picker returns. The background variant runs the same check on the IO dispatcher
 * and discards its result.
 */
package com.fenvolia.common

import android.content.Context
import android.content.Intent
import com.fenvolia.common.activity.BrowseForFiles
import com.fenvolia.common.genericactions.GenericAction
import com.fenvolia.common8.AndroidVersion
import com.fenvolia.common8.NotificationInfo
import com.fenvolia.file.FileWrapperUtils
import com.fenvolia.file.IFileWrapper
import com.fenvolia.reactive.ActivityRxRunner.runWithActivity
import com.fenvolia.reactive.rx.util.DialogRx
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.rx.runSafely

/**
 * Carries the path, access mode and type through the notification, so that execute can rebuild the
 * picker intent for the same location.
 */
class GenericActionRequestFileAccess(
    val path: String,
    val mode: IFileWrapper.FileAccessMode,
    val type: IFileWrapper.FileAccessType
) : GenericAction() {
    override fun execute(context: Context) {
        runWithActivity { rx ->
            runSafely {
                // The picker intent is built from the path before any dialog is shown.
                val intent = FileWrapperUtils.createOpenDocumentTreeIntent(context, path, mode, type)
                // Each step waits through blockingGet, so the message dialog, the confirm dialog
                // and the picker open strictly one after another.
                DialogRx.showMessageDialog(DialogRx.MessageDialogRequest(rx, "pickimagefrompathnotshortcuts", getStringResource(
                    PrefKeys.pickImageFromPathInstructions))).blockingGet()
                DialogRx.showConfirmDialog(rx, "Picking Folder", "Please select the folder where ${path} resides from the following screen.").blockingGet()
                // intentToUris turns the picker result into a list of URI strings; a null result
                // intent throws there rather than giving an empty list.
                intent.startForResult {
                    intentToUris(it)
                }.blockingGet().let { it as ArrayList<String> }.forEach {
                    // A null from parseUriOrNull skips only that entry, so the other URIs still
                    // get their grants.
                    val uri = it.parseUriOrNull()
                    uri?.let {
                        // A persistable grant lets the app keep access to the chosen tree after
                        // this call; both read and write flags are requested whatever mode was
                        // asked for.
                        contentResolver.takePersistableUriPermission(
                            uri,
                            Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                        )
                    }
                }
            }
        }
    }

    companion object {

        /**
         * Despite the name, each of these four overloads can post the notification, because every
         * path they take reaches checkPermissionAndNotify.
         */
        @JvmStatic
        fun checkPermissionNotifiyIfNot(
            context: Context,
            fileWrapper: IFileWrapper,
            mode: IFileWrapper.FileAccessMode,
            type: IFileWrapper.FileAccessType
        ): Boolean {
            return checkPermission(context, fileWrapper, mode, type)
        }

        @JvmStatic
        fun checkPermissionNotifiyIfNot(
            context: Context,
            file: File,
            mode: IFileWrapper.FileAccessMode,
            type: IFileWrapper.FileAccessType
        ): Boolean {
            return checkPermissionForFile(context, file, mode, type)
        }

        @JvmStatic
        fun checkPermissionNotifiyIfNot(
            context: Context,
            path: String,
            mode: IFileWrapper.FileAccessMode,
            type: IFileWrapper.FileAccessType
        ): Boolean {
            return checkPermissionForPath(context, path, mode, type)
        }

        @JvmStatic
        fun checkPermissionNotifiyIfNot(
            file: IFileWrapper,
            mode: IFileWrapper.FileAccessMode,
            type: IFileWrapper.FileAccessType
        ): Boolean {
            return checkPermissionAndNotify(file, mode, type)
        }

        /**
         * The caller gets no result; the only visible effect of a failed check is the
         * notification.
         */
        @JvmStatic
        fun checkPermissionNotifiyIfNotInBackground(
            context: Context,
            fileWrapper: IFileWrapper,
            mode: IFileWrapper.FileAccessMode,
            type: IFileWrapper.FileAccessType
        ) {
            checkPermissionInBackground(context, fileWrapper, mode, type)
        }

        /**
         * The id is the class's simple name followed directly by fileWrapper.name, with no
         * separator, so any two wrappers with the same name produce the same id.
         */
        private fun notificationId(fileWrapper: IFileWrapper) =
            "${GenericActionRequestFileAccess::class.java.simpleName}" + fileWrapper.name

        /**
         * Non-local wrappers count as accessible without any check. A read needs the file itself
         * to be readable, while a write looks only at whether its parent is accessible, and a null
         * parent means no access. The type argument plays no part in the decision.
         */
        fun hasAccess(
            fileWrapper: IFileWrapper,
            mode: IFileWrapper.FileAccessMode,
            type: IFileWrapper.FileAccessType
        ): Boolean {
            if (!fileWrapper.isLocal) return true
            return when (mode) {
                IFileWrapper.FileAccessMode.Read -> fileWrapper.isReadable
                IFileWrapper.FileAccessMode.Write -> fileWrapper.parent?.isAccessible == true
            }
        }

        fun checkPermission(
            context: Context,
            file: IFileWrapper,
            mode: IFileWrapper.FileAccessMode,
            type: IFileWrapper.FileAccessType
        ): Boolean {
            return checkPermissionAndNotify(file, mode, type)
        }

        fun checkPermissionForFile(
            context: Context,
            file: File,
            mode: IFileWrapper.FileAccessMode,
            type: IFileWrapper.FileAccessType
        ): Boolean {
            return checkPermissionAndNotify(
                FileWrapperUtils.toFileWrapper(context, file),
                mode,
                type
            )
        }

        fun checkPermissionForPath(
            context: Context,
            path: String,
            mode: IFileWrapper.FileAccessMode,
            type: IFileWrapper.FileAccessType
        ): Boolean {
            return checkPermissionAndNotify(
                FileWrapperUtils.createFileWrapper(context, path),
                mode,
                type
            )
        }

        /**
         * Returns true at once when access exists. Otherwise it posts the notification and returns
         * false straight away, so a caller can't expect the permission to be granted by the time
         * this returns.
         */
        fun checkPermissionAndNotify(
            fileWrapper: IFileWrapper,
            mode: IFileWrapper.FileAccessMode,
            type: IFileWrapper.FileAccessType
        ): Boolean {
            if (hasAccess(fileWrapper, mode, type)) return true
            val path = fileWrapper.absolutePath
            val text =
                "Tap here to give ${Util.getAppName()} permission to access $path. Uninstall and re-install the app if permission granting is not working."
            val action = GenericActionRequestFileAccess(path, mode, type)
            val notification =
                NotificationInfo(appContext()).setTitle("Can't Access File")
                    .setText(text).setId(notificationId(fileWrapper))
                    .setChannelId("nofileaccess").setChannelName("No File Access")
                    .setStatusBarIcon(ActionPendingIntents.notificationIcon)
                    .setIconResource(ActionPendingIntents.notificationIcon).setPriority(2)
                    .setVibrationPattern("0,200,100,200").setDismissOnTouch(true)
            // The action holds the absolute path, so the picker later opens on the location that
            // failed here.
            notification.setActionActivity(action)
            notification.notifyAutomaticType()
            return false
        }

        fun checkPermissionInBackground(
            context: Context,
            fileWrapper: IFileWrapper,
            mode: IFileWrapper.FileAccessMode,
            type: IFileWrapper.FileAccessType
        ) {
            // Launched on the scope from AppContextProvider rather than the caller's scope, and
            // the Boolean result is dropped.
            AppContextProvider.getCoroutineScope().launch {
                withContext(Dispatchers.IO) {
                    checkPermission(context, fileWrapper, mode, type)
                }
            }
        }

        /**
         * A single pick arrives in dataString. Otherwise, on SDK 18 and above, URIs are collected
         * from clipData, and items without a URI are skipped. A null intent, a missing clipData,
         * or an SDK below 18 with no data all throw the no-files exception. A clipData whose items
         * all lack a URI yields an empty list.
         */
        private fun intentToUris(intent: Intent?): ArrayList<String> {
            intent ?: throw BrowseForFiles.noFilesSelectedException()
            val data = intent.dataString
            if (data != null) return arrayListOf(data)
            if (AndroidVersion.isSdkBelow(18)) throw BrowseForFiles.noFilesSelectedException()
            val clipData = intent.clipData ?: throw BrowseForFiles.noFilesSelectedException()
            val list = ArrayList<String>()
            val clipDataSize = clipData.itemCount
            for (i in 0 until clipDataSize) {
                val uri = clipData.getItemAt(i).uri ?: continue
                val uriString = uri.toString() ?: continue
                list.add(uriString)
            }
            return list
        }
    }
}
