/*
 * Shows a message dialog with a checkbox; if the box is ticked when a button is pressed, false is
 * stored as a boolean preference under prefKey. Every constructor chains to the ten-argument one,
 * which first checks shouldShow. If that preference is false, it runs onOk at once and builds
 * nothing, leaving builder and textView null so that later setMessage, setOnDismissListener and
 * showOnUiThread do nothing. Otherwise it inflates the layout and sets the buttons and text, and
 * the caller shows the dialog with showOnUiThread.
 */
package app.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.fenvolia.common.AppConstants;
import com.fenvolia.common.AppContextProvider;
import com.fenvolia.common.MainThreadPoster;
import com.fenvolia.common.PrefKeys;
import com.fenvolia.common.PreferenceStore;
import com.fenvolia.common.R_Ids;
import com.fenvolia.common.Util;

public class MessageDialog {

    TextView textView;
    private AlertDialog.Builder builder;
    private AlertDialog dialog;
    private boolean html;

    public MessageDialog(Context context, final String prefKey, int message) {
        this(context, prefKey, context.getString(PrefKeys.defaultTitle), message, null);
    }

    public MessageDialog(Context context, final String prefKey, String title, int message) {
        this(context, prefKey, title, message, null);
    }

    public MessageDialog(Context context, final String prefKey, String title, int message, final Runnable onOk) {
        this(context, prefKey, title, message, onOk, null);
    }

    public MessageDialog(Context context, final String prefKey, String title, int message, final Runnable onOk, final Runnable onCancel) {
        this(context, prefKey, title, context!=null?context.getString(message):null, onOk, onCancel);
    }

    public MessageDialog(Context context, final String prefKey, String title, String message, final Runnable onOk, final Runnable onCancel) {
        this(context, prefKey, title, message, false, onOk, onCancel);
    }

    public MessageDialog(Context context, final String prefKey, String title, String message, boolean html, final Runnable onOk, final Runnable onCancel) {
        this(context, prefKey, title, message, html, onOk, onCancel, null);
    }

    public MessageDialog(Context context, final String prefKey, String title, String message, boolean html, final Runnable onOk, final Runnable onCancel, final Runnable onCancelled) {
        this(context, prefKey, title, message, html, onOk, onCancel, onCancelled, null, null);
    }

    public MessageDialog(Context context, final String prefKey, String title, String message, boolean html, final Runnable onOk, final Runnable onCancel, final Runnable onCancelled, String okText, String cancelText) {
        // The user asked not to see this dialog again
        if (!shouldShow(context, prefKey)) {
            if (onOk != null)
                onOk.run();
            return;
        }
        // html must be set before setMessage below reads it.
        this.html = html;
        View inflater = LayoutInflater.from(context).inflate(AppConstants.messageLayout, null, false);
        textView = (TextView) inflater.findViewById(R_Ids.messageText);
        builder = new AlertDialog.Builder(context);
        builder.setView(inflater);
        builder.setTitle(title);
        // An empty label falls back to OK or Close.
        if (Util.isEmpty(okText))
            okText = "OK";
        if (Util.isEmpty(cancelText))
            cancelText = "Close";
        // With no callbacks, only the positive button (okText) appears. With onOk set, the
        // negative button (cancelText) appears and runs onOk. The positive button appears as well
        // only when onCancel is set, and it runs onCancel.
        if (onCancel != null || onOk == null)
            builder.setPositiveButton(okText, (dialog, which) -> onPositiveClick(inflater, prefKey, onCancel, dialog, which));
        if (onOk != null)
            builder.setNegativeButton(cancelText, (dialog, which) -> onNegativeClick(inflater, prefKey, onOk, dialog, which));
        // Only a back press or an outside touch reaches onCancelled, and that path does not save
        // the checkbox state.
        builder.setOnCancelListener(dialog -> {
            if (onCancelled != null) {
                onCancelled.run();
            }
        });

        setMessage(message);
    }

    /**
     * Builds with the default message resource, then replaces the text with the given string; html
     * is false here, so the text is shown plain.
     */
    public MessageDialog(Context context, final String prefKey, String title, String message) {
                this(context, prefKey, title, PrefKeys.defaultMessage);
        setMessage(message);
    }

    public MessageDialog(Context context, final String prefKey, String message) {
        this(context, prefKey, PrefKeys.defaultMessage);
        setMessage(message);
    }

    private void onPositiveClick(View inflater, String prefKey, Runnable onCancel, DialogInterface dialog, int which) {
        handleButton(inflater, prefKey, onCancel);
    }

    private void onNegativeClick(View inflater, String prefKey, Runnable onOk, DialogInterface dialog, int which) {
        handleButton(inflater, prefKey, onOk);
    }

    private void showDialog() {
        dialog = builder.show();
    }

    /**
     * Reads the checkbox from the inflated view at click time. Storing false makes shouldShow
     * false on later constructions, which then skip straight to onOk. The Runnable parameter is
     * whichever callback the clicked button was given.
     */
    private void handleButton(View inflater, String prefKey, Runnable onOk) {
        CheckBox checkBox = (CheckBox) inflater.findViewById(R_Ids.dontShowAgain);
        if (checkBox.isChecked())
            PreferenceStore.setBoolean(AppContextProvider.getContext(), prefKey, false);
        if (onOk != null)
            onOk.run();
    }

    /** A plain message with an OK button, shown on the main thread. */
    public static void showMessage(Context context, String title, String message) {
        new MainThreadPoster().post(() -> new AlertDialog.Builder(context).setTitle(title).setMessage(message).setPositiveButton("OK", null).show());
    }

    /**
     * Defaults to true, so a dialog shows until a stored false says otherwise.
     */
    public static boolean shouldShow(Context context, final String prefKey) {
        return PreferenceStore.getBoolean2(context, prefKey, true);
    }

    public void setMessage(String message){
        if (textView!=null) {
            if (html)
                textView.setText(Html.fromHtml(message));
            else
                textView.setText(message);
        }
    }

    /**
     * Sets the listener on the builder, so it only affects a dialog shown after this call.
     */
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        if (builder != null)
            builder.setOnDismissListener(listener);
    }

    /**
     * Posted so that show runs on the main thread; the shown dialog is kept in the dialog field.
     */
    public void showOnUiThread() {
        if (builder != null)
            new MainThreadPoster().post(this::showDialog);
    }
}
