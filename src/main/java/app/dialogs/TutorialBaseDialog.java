package app.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Help dialog for a screen: shows the message and offers to open the screen's help page.
 */
public class TutorialBaseDialog {
    protected Activity activity;
    private final String title;
    private final String message;
    private final Object infoSource;
    private DialogInterface.OnDismissListener onDismissListener;

    public TutorialBaseDialog(Activity activity) {
        this(activity, "Help", null);
    }

    public TutorialBaseDialog(Activity activity, String title, String message) {
        this(activity, title, message, activity);
    }

    public TutorialBaseDialog(Activity activity, String title, String message, Object infoSource) {
        this.activity = activity;
        this.title = title;
        this.message = message;
        this.infoSource = infoSource;
    }

    /** The help page is named after the class of the screen it explains. */
    protected String getPath() {
        return (infoSource != null ? infoSource : activity).getClass().getName();
    }

    protected String getUrl(Activity context) {
        return "https://docs.example/AutoApps/Help/" + context.getPackageName() + "/" + getPath() + ".html";
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        onDismissListener = listener;
    }

    public void show() {
        final String url = getUrl(activity);
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message != null ? message : "Find out more about this screen on its help page.")
                .setPositiveButton("Open Help", (dialog, which) -> activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url))))
                .setNegativeButton("Close", null)
                .setOnDismissListener(onDismissListener)
                .show();
    }
}
