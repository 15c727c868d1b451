/*
 * Gathers top-level helpers around the application context from AppContextProvider, exposed to
 * Java under the class name set here. The preference helpers find a legacy PreferenceScreen's list
 * view, by reflection or from its dialog, set it to fit system windows, and add or remove blank
 * padding preferences. The permission helpers check what is held, show a DialogRx confirm dialog,
 * then request a permission set chosen by SDK level, and keep "already asked" flags in boolean
 * preferences under prefixed keys. Other helpers turn Play services Tasks and MediaPlayer
 * completion into RxJava types, read content provider rows into maps and wrap thrown errors. The
 * trailing functions that take mask and marker read the mask's bits to decide which arguments fall
 * back to their defaults.
 */
@file:JvmName("CommonAndroidUtils")
package com.fenvolia.common

import android.Manifest
import android.app.Activity
import android.app.Notification
import android.app.PendingIntent
import android.app.Service
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.content.pm.ServiceInfo
import android.content.res.Resources
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.media.MediaPlayer
import android.net.Uri
import android.os.Environment
import android.os.Handler
import android.preference.Preference
import android.preference.PreferenceActivity
import android.preference.PreferenceGroup
import android.preference.PreferenceScreen
import android.widget.FrameLayout
import android.widget.ListView
import androidx.core.content.ContextCompat

import com.fenvolia.common.tasker.ActionFireResult
import com.fenvolia.common.tasker.ActionFireResultPayload
import com.fenvolia.common8.AndroidVersion
import com.fenvolia.reactive.rx.startactivityforresult.ActivityResultRequest
import com.fenvolia.reactive.rx.startactivityforresult.IntentStarter
import com.fenvolia.reactive.rx.startactivityforresult.StartActivityForResultKt.make
import com.fenvolia.reactive.rx.util.DialogRx

import com.google.android.gms.tasks.Task

import logging.MessageLogger

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.URLDecoder
import java.util.Date
import java.util.Locale
import java.util.Random
import com.google.android.gms.common.api.ApiException
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.subjects.CompletableSubject
import io.reactivex.rxjava3.subjects.SingleSubject

/**
 * Writes through MessageLogger with the settings-list key and tag; the preference lookups below
 * use it to record which route found a list view.
 */
private fun logSettings(string: String) {
    MessageLogger.log(AppContextProvider.getInstance(), string, true, PrefKeys.SETTINGS_LIST, "SettingsList")
}

/**
 * Reads AppContextProvider on each call, so callers get whatever context the provider holds at
 * that moment.
 */
@JvmName("getAppContext")
fun appContext(): Context = AppContextProvider.getContext()

@get:JvmName("getAppContentResolver")
val contentResolver: ContentResolver get() = appContext().contentResolver

/**
 * A null list view, or a parent of any type other than FrameLayout, gives null.
 */
fun PreferenceScreen.getPreferenceListParent(): FrameLayout? {
    val parent = getPreferenceListView()?.parent
    if (parent is FrameLayout) {
        return parent
    }
    return null
}

fun getStringResource(resId: Int) =
    AppContextProvider.getInstance().getString(resId)

/**
 * The reflected mListView field is tried first and the dialog's list second; null when neither
 * yields a ListView.
 */
fun PreferenceScreen.getPreferenceListView() =
    getListViewFromField() ?: getListViewFromDialog()

/**
 * Preferences that are not screens return at once. The system-window flag on the dialog field is
 * set at the end whether or not a list parent was found.
 */
fun Preference.fitPreferenceWindows(addPlaceholders: Boolean) {
    if (this !is PreferenceScreen) return
    val root = getPreferenceListParent()
    if (root != null) {
        logSettings("Root: $root")
        root.fitsSystemWindows = true
        // Removing earlier padding here means that repeated calls, once the list view can be
        // reached, do not leave stacked placeholders.
        findPlaceholderPreferences()?.forEach { removePreference(it) }
    } else if (addPlaceholders) {
        // With no list parent, two placeholders are appended: one at order 0 and one at the
        // default order.
        addPreference(createPlaceholderPreference(0))
        addPreference(createPlaceholderPreference())
    }
    // The field found here only feeds the log line; the write below goes through ReflectedField
    // either way.
    val dialogFitsField = PreferenceScreen::class.java.getDeclaredFieldsOf().firstOrNull {
        it.name == "mDialogFitsSystemWindows"
    }
    if (dialogFitsField != null) {
        logSettings("${dialogFitsField.name} exists for ${getTitle()}")
    }
    // Assigning this delegated property writes through ReflectedField to the named field of this
    // screen.
    var fieldFitsSystemWindows: Boolean? by ReflectedField(this, "mDialogFitsSystemWindows")
    fieldFitsSystemWindows = true
}

fun PreferenceGroup.fitPreferenceTree() {
    // Both this group and each PreferenceScreen that getAllPreferences returns for its tree are
    // fitted with placeholders allowed; a group that is not a screen returns early inside
    // fitPreferenceWindows.
    fitPreferenceWindows(true)
    toPreferenceNode()?.getAllPreferences()?.filterIsInstance<PreferenceScreen>()
        ?.forEach { it.fitPreferenceWindows(true) }
}

/**
 * Recursive: a plain preference becomes a leaf, and a group becomes a node whose children are
 * built in index order, with null children from getPreference dropped.
 */
fun Preference?.toPreferenceNode(): PreferenceTree? {
    if (this == null) return null
    if (this !is PreferenceGroup) return PreferenceTree(preference = this)
    return PreferenceTree(
        preference = this,
        children = (0..<preferenceCount).mapNotNull { getPreference(it).toPreferenceNode() }
    )
}

// Blank preference used as padding at the end of a preference screen
private fun createPlaceholderPreference(order: Int? = null): Preference {
    val preference = Preference(appContext())
    // A title of four spaces and a summary of three newlines are the exact marker that
    // findPlaceholderPreferences matches, so changing one means changing the other.
    preference.setTitle("    ")
    preference.setSummary("\n\n\n")
    if (order != null) {
        preference.order = order
    }
    return preference
}

/**
 * Matches on title and summary text alone, so any preference that carries exactly this text is
 * treated as a placeholder.
 */
private fun PreferenceGroup.findPlaceholderPreferences() =
    preferenceList?.filter { it.getTitle() == "    " && it.getSummary() == "\n\n\n" }

val PreferenceGroup?.preferenceList: List<Preference>?
    get() {
        // A null group gives null rather than an empty list.
        if (this == null) return null
        return (0..<preferenceCount).mapNotNull { getPreference(it) }
    }

private fun PreferenceScreen.getListViewFromDialog(): ListView? {
    // Looks up android.R.id.list inside the screen's dialog; with no dialog the result is null.
    return getDialog()?.findViewById<ListView>(android.R.id.list)?.also {
        logSettings("Via Dialog for ${this.getTitle()}: $it")
    }
}

private fun PreferenceScreen.getListViewFromField(): ListView? {
    // A null result comes back when getDeclaredFieldsOf holds no field of this name, and also when
    // the field holds null.
    val listViewField = PreferenceScreen::class.java.getDeclaredFieldsOf().find {
        it.name == "mListView"
    } ?: return null
    return listViewField.run {
        // isAccessible is needed because the field is not public; without it get throws
        // IllegalAccessException.
        isAccessible = true
        (get(this@getListViewFromField) as ListView?)?.also {
            logSettings("Via Field for ${this@getListViewFromField.getTitle()}: $it")
        }
    }
}

/**
 * A null preferenceScreen makes this a no-op that returns null.
 */
fun PreferenceActivity.fitActivityPreferences() = preferenceScreen?.fitPreferenceTree()

/**
 * Below API 30 this returns true without asking; from 30 the answer comes from
 * Environment.isExternalStorageManager.
 */
fun hasAllFilesAccess() = AndroidVersion.isSdkBelow(30) || Environment.isExternalStorageManager()

fun String.capitalizeFirst() = capitalizeWithLocale(Locale.getDefault(), false)

/**
 * Only the first character is uppercased in the given locale; keepOthersTheSame=true lowercases
 * the rest, so "hELLO" gives "Hello", while false gives "HELLO".
 */
fun String.capitalizeWithLocale(locale: Locale, keepOthersTheSame: Boolean) = if (isEmpty()) {
    this
} else {
    val firstChar = substring(0, 1).uppercase(locale)
    val rest = substring(1)
    val otherChars = if (keepOthersTheSame) rest.lowercase(locale) else rest
    "$firstChar$otherChars"
}

/**
 * Underscores become spaces and the first letter is capitalised before splitting at each
 * lowercase-to-uppercase boundary: "myCamelCase" gives ["My", "Camel", "Case"], but "my_value"
 * gives the single element "My value".
 */
fun String.splitCamelCase(): Array<String> {
    val withSpaces =
        replace("_", " ").capitalizeFirst()
    return withSpaces.split("(?<=[a-z])(?=[A-Z])".toRegex())
        .toTypedArray()
}

fun String.humanize() = splitCamelCase().joinToString(" ")

/**
 * Splits on underscores and spaces and capitalises each piece: "foo_bar baz" gives "Foo Bar Baz".
 * Doubled separators leave empty pieces, so "a__b" gives "A  B" with two spaces.
 */
fun String.toWords() =
    this.split("[_ ]".toRegex()).joinToString(" ") { it ->
        it.capitalize(Locale.getDefault())
    }

/**
 * A null receiver gives "". Otherwise the text after the last match is returned, so "a/b/c" with
 * "/" gives "c"; with no match the string comes back whole.
 */
fun String?.substringAfterLastOrSelf(str: String): String {
    if (this == null) return ""
    if (contains(str)) {
        return substring(lastIndexOf(str) + str.length)
    }
    return this
}

/**
 * Every asked-flag key gets this prefix, so a permission name used elsewhere as a plain preference
 * key stays separate.
 */
private fun String.toPreferenceKey() = "peramsmds:$this"

fun getPreferenceState(key: String) =
    BooleanPrefDelegate(false, "", key.toPreferenceKey(), null)

/**
 * Stores true under the prefixed key; isPermissionPermanentlyDenied reads that same flag as "the
 * user was already asked".
 */
fun resetPreference(key: String) {
    var pref by getPreferenceState(key)
    pref = true
}

fun resetPreferences(vararg keys: String) = keys.forEach {
    resetPreference(it)
}

/**
 * Returns true only when the SDK is 23 or higher, the permission is missing, the asked-flag is
 * true and no rationale would be shown. The flag is known to be true at the last line, so that
 * comparison amounts to !shouldShowRationale.
 */
fun Activity.isPermissionPermanentlyDenied(permission: String): Boolean {

    if (AndroidVersion.isSdkBelow(23)) return false

    if (Util.hasPermissions(this, permission)) return false

    val wasUserAskedPermission by getPreferenceState(permission)
    if (!wasUserAskedPermission) return false

    val shouldShowRationale = shouldShowRequestPermissionRationale(permission)

    return wasUserAskedPermission != shouldShowRationale
}

/**
 * Any Throwable, including coroutine cancellation, is caught; the result is the handler's value,
 * or null when no handler is given.
 */
suspend fun <T> runSuspendCatching(handler: ((Throwable) -> T)? = null, block: suspend () -> T) = try {
    block()
} catch (e: Throwable) {
    handler?.invoke(e)
}

/**
 * Queries activities for an https VIEW intent with MATCH_DEFAULT_ONLY and takes the first match in
 * the list; an empty list gives null.
 */
fun Context.getDefaultBrowserComponent(): ComponentName? {
    val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.sample-site.example"))
    val resolveInfo = packageManager.queryIntentActivities(browserIntent, PackageManager.MATCH_DEFAULT_ONLY)
    if (resolveInfo.size == 0) {
        return null
    }
    resolveInfo[0].activityInfo.let {
        return ComponentName(it.packageName, it.name)
    }
}

fun String?.parseCsvToArrayList(separator: String = ",", removeEmptyValues: Boolean = false) =
    Util.getArrayListFromCsv(this, separator, removeEmptyValues)

/**
 * Exceptions from Uri.parse propagate here, whereas parseUriSafely below turns any Throwable into
 * null.
 */
fun String?.parseUriOrNull(): Uri? = this?.let { Uri.parse(it) }

fun String?.parseUriSafely(): Uri? = try {
    this?.let { Uri.parse(this) }
} catch (e: Throwable) {
    null
}

/**
 * "" becomes null, null stays null, and any other string is returned unchanged.
 */
fun String?.nullIfEmpty() = this?.takeIf { it.isNotEmpty() }

/**
 * The default formatter calls toString, which gives "null" for a null element.
 */
fun List<*>.joinToCsv(separator: String = ",", toStringFunc: (Any?) -> String = { it.toString() }): String =
    Util.getCsvFromArrayListObject(this, separator) { toStringFunc(it) }

fun ByteArray.bytesToString() = Util.getStringFromBytes(this)

fun String.stringToBytes(): ByteArray {
    return Util.getBytesFromString(this)
}

// Exported, as Bluetooth's discovery broadcasts, its one use, come from the Bluetooth process.
fun registerReceiver(context: Context, receiver: BroadcastReceiver?, intentFilter: IntentFilter): Intent? =
    ContextCompat.registerReceiver(context, receiver, intentFilter, ContextCompat.RECEIVER_EXPORTED)

/**
 * JvmOverloads adds a Java overload without the handler. Below API 26 the handler is not used and
 * the two-argument registration applies.
 */
@JvmOverloads
fun Context.registerReceiverCompat(receiver: BroadcastReceiver?, intentFilter: IntentFilter, handler: Handler? = null): Intent? =
    if (AndroidVersion.isSdkBelow(26)) {
        registerReceiver(receiver, intentFilter)
    } else {
        // From 26 the receiver is registered as not exported: only this app and the system reach it.
        registerReceiver(receiver, intentFilter, null, handler, Context.RECEIVER_NOT_EXPORTED)
    }

/**
 * The block's value is returned, or on any Throwable the handler's value, or null when no handler
 * is given.
 */
fun <T> runCatchingWithHandler(handler: ((Throwable) -> T)? = null, block: () -> T): T? {
    return try {
        block()
    } catch (e: Throwable) {
        handler?.invoke(e)
    }
}

fun <T> tryOrNull(block: () -> T): T? = runCatchingWithHandler(null, block)

/**
 * Behaves like the standard apply: the block runs with this as receiver and the same object comes
 * back.
 */
fun <T> T.applyAndReturn(block: T.() -> Unit): T {
    block(this)
    return this
}

fun Activity?.requestBackgroundLocationPermission(reasons: String, fullSentence: String): Single<Boolean> {
    // A null activity fails the Single and held permissions succeed with true, with no dialog
    // shown.
    if (this == null) return Single.error(RuntimeException("No activity"))
    if (this.hasBackgroundLocationPermission()) return Single.just(true)
    return DialogRx.showConfirmDialog(
        this,
        "Background Location Permission",
        fullSentence).doOnSuccess {
        // Runs on every success the dialog emits, whatever its value, and only starts the request;
        // the Single does not wait for the user's answer to it.
        this.grantLocationPermissions()
    }
}

/**
 * A null context, or a null name from Util, falls back to "Unknown App".
 */
val Context?.appName: String
    get() = this?.let { Util.getAppName(it, it.packageName, null) } ?: "Unknown App"

fun Activity?.requestActivityRecognitionPermission(
    reasons: String,
    fullSentence: String = "${this.appName} checks your physical activity to enable certain features like the ability to $reasons, even when the app is closed or not in use so that it can automate whatever you need.\n\n${this.appName} will never get your phsyical activity data unless you explicitly set it up to do so in your profiles/tasks."
): Single<Boolean> {
    if (this == null) return Single.error(RuntimeException("No activity"))
    // Same flow as the location request, but with the activity-recognition set, which is empty
    // below API 29.
    if (this.hasActivityRecognitionPermission()) return Single.just(true)
    return DialogRx.showConfirmDialog(
        this,
        "Activity Recognition Permission",
        fullSentence).doOnSuccess {
        this.grantActivityRecognitionPermissions()
    }
}

private fun Activity.grantLocationPermissions() {
    Util.requestPermissions(this, *locationPermissions)
}

private fun Activity.grantActivityRecognitionPermissions() {
    Util.requestPermissions(this, *activityRecognitionPermissions)
}

fun Context.hasActivityRecognitionPermission() = Util.hasPermissions(this, *activityRecognitionPermissions)

fun Context.hasBackgroundLocationPermission() = Util.hasPermissions(this, *locationPermissions)

val Context.locationPermissions: Array<String>
    get() {
        val permissions = arrayOf(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
        )
        // Three permissions from API 29, with background location added; two below it.
        return if (AndroidVersion.isSdkAtLeast(29)) permissions + Manifest.permission.ACCESS_BACKGROUND_LOCATION else permissions
    }

/**
 * From API 29 the platform and the Play services recognition names are requested together; below
 * 29 the array is empty.
 */
private val activityRecognitionPermissions: Array<String>
    get() = if (AndroidVersion.isSdkAtLeast(29))
        arrayOf(
            Manifest.permission.ACTIVITY_RECOGNITION,
            "com.google.android.gms.permission.ACTIVITY_RECOGNITION"
        ) else emptyArray()

fun runOncePerPreference(controlPref: String, func: () -> Unit) {
    // What counts as "once" for controlPref is decided by Util.runOnce.
    Util.runOnce(AppContextProvider.getInstance(), controlPref) { func() }
}

@JvmOverloads
fun Service.startForegroundCompat(
    id: Int,
    notification: Notification,
    type: Int? = null
) {
    // Below API 34 the overload without a type is used, and any given type is not passed on.
    if (AndroidVersion.isSdkBelow(34)) {
        startForeground(id, notification)
        return
    }
    // From 34 a missing type is declared as FOREGROUND_SERVICE_TYPE_SPECIAL_USE.
    startForeground(id, notification, type ?: ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE)
}

fun MediaPlayer.playBase64Audio(base64EncodedString: String){
    // The base64 text is loaded as a data URI with an mp3 MIME type; prepare() is synchronous and
    // blocks the calling thread until the player is ready.
    setDataSource("data:audio/mp3;base64,$base64EncodedString")
    prepare()
    start()
}

/**
 * Decodes as UTF-8; "+" becomes a space, and a malformed percent escape throws
 * IllegalArgumentException.
 */
@get:JvmName("urlDecode")
val String.urlDecode get() = URLDecoder.decode(this, Charsets.UTF_8.name())

fun isBlankString(value: String?) = Util.isEmpty(value)

fun MediaPlayer.awaitCompletion(): Completable {
    // A player that is not playing completes at once. Otherwise this replaces any existing
    // completion listener, and because the subject keeps its terminal state, late subscribers
    // still see completion.
    if (!isPlaying) return Completable.complete()
    val subject = CompletableSubject.create()
    setOnCompletionListener { subject.onComplete() }
    return subject
}

/**
 * Below API 31 base is returned as is. From 31, for example, FLAG_UPDATE_CURRENT with an explicit
 * component becomes FLAG_UPDATE_CURRENT | FLAG_MUTABLE.
 */
fun getPendingIntentFlags(base: Int, intent: Intent): Int = if (AndroidVersion.isSdkBelow(31)) {
    base
} else {
    // Intents without a component get an immutable pending intent
    base or if (intent.hasNoComponent()) {
        PendingIntent.FLAG_IMMUTABLE
    } else {
        PendingIntent.FLAG_MUTABLE
    }
}

/**
 * Removes every occurrence, e.g. "a.txt.txt" with ".txt" gives "a". A null part leaves the string
 * unchanged.
 */
fun String.removeOccurrences(part: String?) = part?.let { replace(it, "") } ?: this

/**
 * Same as removeOccurrences, but the part is never null.
 */
fun String.removeSubstring(substring: String) = replace(substring, "")

/**
 * Emits the task's own result when it succeeds with a non-null value; a failure or a null result
 * becomes an error. The subject keeps the outcome, so late subscribers still receive it.
 */
fun <T> Task<T>.toObservable(): Single<Any> = SingleSubject.create<Any>().also { subject ->
    addOnCompleteListener { subject.completeWithTaskResult(it) }
}

/**
 * Emits a new ActionFireResult, never the task's value: at once if the task has already succeeded,
 * otherwise when it completes.
 */
fun <T> Task<T>.toSingle(): Single<Any> {
    if (this.isSuccessful) {
        return Single.just(ActionFireResult())
    }
    val subject = SingleSubject.create<Any>()
    addOnCompleteListener {
        subject.completeWithTrigger(it)
    }
    return subject
}

private fun SingleSubject<Any>.completeWithTrigger(task: Task<*>) = try {
    // Called only so that a failure throws: an ApiException as itself, other failures as a runtime
    // wrapper. Both reach onError through the catch, and the value is dropped.
    task.getResult(ApiException::class.java)
    onSuccess(ActionFireResult())
} catch (e: java.lang.Exception) {
    onError(e)
}

private fun SingleSubject<Any>.completeWithTaskResult(task: Task<*>) {
    // Reading task.result throws for a failed or cancelled task, and that throwable is wrapped as
    // ActionFireResult(e).
    val actionFireResult = try {
        ActionFireResultPayload(task.isSuccessful, task.result)
    } catch (e: Throwable) {
        ActionFireResult(e)
    }
    if (!actionFireResult.success) {
        onError(actionFireResult.throwable ?: RuntimeException("Unknown error"))
        return
    }
    // A success with a null payload, or a result that is not a payload type, falls to the else
    // branch, which uses the task's exception or a generic error.
    val result = actionFireResult.let { if (it is ActionFireResultPayload<*>) it.payload else null }
    if (actionFireResult.success && result != null) {
        onSuccess(result)
    } else {
        onError(task.exception ?: RuntimeException("Unknown error"))
    }
}

fun CompositeDisposable.addDisposable(disposable: Disposable?): CompositeDisposable {
    // Null disposables are skipped, and the same composite is returned so calls can be chained.
    if (disposable != null) {
        add(disposable)
    }
    return this
}

/**
 * The default request code is drawn anew on each call, in the range 0 to 254, since nextInt's
 * bound is exclusive.
 */
@JvmOverloads
fun <T> Intent.startForResult(requestCode: Int = Random().nextInt(255), transformer: (Intent?) -> T) =
    make(ActivityResultRequest(requestCode, IntentStarter(this), transformer))

fun Intent.hasNoComponent() = component == null

/**
 * With a folder, the file sits under cacheDir/folder; nothing here creates that folder.
 */
fun Context.getCacheFile(name: String, folder: String? = null) = if (folder != null) File("$cacheDir/$folder", name) else File(cacheDir, name)

/**
 * The Intent comes from Util.getIntent for the receiver; a non-null cls makes it explicit within
 * this app's package.
 */
fun Any?.createIntent(cls: Class<*>?): Intent {
    val intent = Util.getIntent(this)
    if (cls != null) {
        intent.component = ComponentName(AppContextProvider.getInstance(), cls)
    }
    return intent
}

fun showToast(text: String?) {
    Util.showToast(AppContextProvider.getInstance(), text)
}

/**
 * Below API 21 the overload without a theme is used and theme is not applied; !! throws if a null
 * drawable is returned.
 */
fun getDrawableCompat(resId: Int, theme: Resources.Theme? = null): Drawable {
    val resources = AppContextProvider.getInstance().resources
    if (AndroidVersion.isSdkAtLeast(21)) {
        return resources.getDrawable(resId, theme)!!
    }
    return resources.getDrawable(resId)!!
}

/**
 * Each row becomes a map from column name to a value typed by the cursor: integers as Long, floats
 * as Float, text as String, blobs as ByteArray and nulls as null. A null cursor gives an empty
 * list, and finally closes the cursor even when a read throws.
 */
fun Context.queryToMaps(
    uri: Uri,
    selection: String? = null,
    selectionArgs: Array<String?>? = null,
    projection: Array<String>? = null,
    max: Int = Integer.MAX_VALUE
): ArrayList<HashMap<String, Any?>> {
    val results: ArrayList<HashMap<String, Any?>> = ArrayList<HashMap<String, Any?>>()
    val c: Cursor = contentResolver.query(uri, projection, selection, selectionArgs, null)
        ?: return results
    try {
        var row = 0
        // max caps the rows that read cleanly: with max 2, the loop stops after two good rows,
        // while failed rows can still be added on top of those.
        while (c.moveToNext() && row < max) {
            val result = HashMap<String, Any?>()
            try {
                for (cn in 0 until c.columnCount) {
                    val columnName = c.getColumnName(cn)
                    val dataType = c.getType(cn)
                    when (dataType) {
                        Cursor.FIELD_TYPE_NULL -> result.put(columnName, null)
                        Cursor.FIELD_TYPE_INTEGER -> result.put(columnName, c.getLong(cn))
                        Cursor.FIELD_TYPE_FLOAT -> result.put(columnName, c.getFloat(cn))
                        Cursor.FIELD_TYPE_STRING -> result.put(columnName, c.getString(cn))
                        Cursor.FIELD_TYPE_BLOB -> result.put(columnName, c.getBlob(cn))
                        else -> result.put(columnName, c.getString(cn))
                    }
                }
                row++
            } catch (e2: Exception) {
                // a row that fails to read is still added but not counted
            }
            results.add(result)
        }
    } finally {
        c.close()
    }
    return results
}

/**
 * Compares with ==, so a null receiver matches a null argument; calling with no arguments gives
 * false.
 */
fun <T> T.isAnyOf(vararg other: T): Boolean {
    for (item in other) {
        if (this == item) return true
    }
    return false
}

fun currentTimeMillis() = Date().time

/**
 * Defaults to PNG at quality 100; PNG is lossless, so quality has no effect for it.
 */
fun Bitmap.compressBitmap(
    compressFormat: Bitmap.CompressFormat = Bitmap.CompressFormat.PNG,
    quality: Int=100
): ByteArray {
    val stream = ByteArrayOutputStream()
    compress(compressFormat, quality, stream)
    return stream.toByteArray()
}

fun Bitmap.bitmapToPngBytes() = compressBitmap()

fun ByteArray.toInputStream() = ByteArrayInputStream(this)

/**
 * Runs the block on Dispatchers.IO and resumes the caller with its result; exceptions propagate to
 * the caller.
 */
suspend fun <T> runSuspending(block: () -> T): T = kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) { block() }

fun getContext(): Context = appContext()

fun CompositeDisposable.addIfNotNull(disposable: Disposable?) = addDisposable(disposable)

// Java forms of calls with defaults (defaults mask and marker as the Kotlin compiler passes them)
fun getDrawable(resId: Int, theme: Resources.Theme?, mask: Int, marker: Any?) = getDrawableCompat(resId, theme)

/**
 * mask and marker are not read; the handler and block are passed straight through, as in the three
 * functions that follow.
 */
fun <T> runSafely(handler: ((Throwable) -> T)?, block: () -> T, mask: Int, marker: Any?) = runCatchingWithHandler(handler, block)

fun <T> runOrNull(handler: ((Throwable) -> T)?, block: () -> T, mask: Int, marker: Any?) = runCatchingWithHandler(handler, block)

fun <T> executeSafely(handler: ((Throwable) -> T)?, block: () -> T, mask: Int, marker: Any?) = runCatchingWithHandler(handler, block)

/**
 * The JVM name uses the $default suffix that Kotlin gives the bridges it generates for default
 * arguments.
 */
@JvmName("callSafely\$default")
fun <T> callSafely(handler: ((Throwable) -> T)?, block: () -> T, mask: Int, marker: Any?) = runCatchingWithHandler(handler, block)

fun <T> startActivityForResultRx(intent: Intent, requestCode: Int, transformer: (Intent?) -> T) = intent.startForResult(requestCode, transformer)

/**
 * Bit 1 marks requestCode as defaulted, so a random code is drawn; other bits are not read.
 */
fun <T> startActivityForResultRxWithDefaults(intent: Intent, requestCode: Int, transformer: (Intent?) -> T, mask: Int, marker: Any?) =
    if (mask and 1 != 0) intent.startForResult(transformer = transformer) else intent.startForResult(requestCode, transformer)

/**
 * Only bit 16, the position of max, is read. Selection, selection arguments and projection are
 * passed as given, which equals their defaults when the caller passes null.
 */
@JvmName("queryRows\$default")
fun queryRows(context: Context, uri: Uri, selection: String?, selectionArgs: Array<String?>?, projection: Array<String>?, max: Int, mask: Int, marker: Any?) =
    context.queryToMaps(uri, selection, selectionArgs, projection, if (mask and 16 != 0) Integer.MAX_VALUE else max)

/**
 * Bit 1 selects the comma. Without it, a null separator throws at !!, and a null toStringFunc
 * falls back to toString.
 */
@JvmName("joinToString\$default")
fun joinToString(list: List<*>, separator: String?, toStringFunc: ((Any?) -> String)?, mask: Int, marker: Any?) =
    list.joinToCsv(if (mask and 1 != 0) "," else separator!!, toStringFunc ?: { it.toString() })

/**
 * Bit 1 selects the comma, or else separator must be non-null; removeEmptyValues is always passed
 * as given.
 */
@JvmName("splitEntries\$default")
fun splitEntries(text: String?, separator: String?, removeEmptyValues: Boolean, mask: Int, marker: Any?) =
    text.parseCsvToArrayList(if (mask and 1 != 0) "," else separator!!, removeEmptyValues)

/**
 * Null gives null, and parse exceptions propagate.
 */
fun toUri(value: String?) = value.parseUriOrNull()

/**
 * Null and "" both give false.
 */
fun isNotEmpty(value: String?) = !value.isNullOrEmpty()
