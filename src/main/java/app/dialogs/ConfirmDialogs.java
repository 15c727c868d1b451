/*
 * Builds Ok/Cancel confirmation dialogs and offers a way to get the answer as a Boolean.
 * createBuilder routes both the Cancel button and a back-press or outside-touch cancel to the same
 * onCancel. showSafely shows that builder and swallows a bad window token. confirm wraps this in
 * BooleanDialogTask, whose runner posts showSafely to the main thread and later hands TRUE or
 * FALSE to setResult. showConfirm builds its own dialog so that its callbacks receive the
 * DialogInterface.
 */
package app.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.WindowManager;

import callbacks.ResultCallback;

import com.fenvolia.common.AsyncGetter;
import com.fenvolia.common.CallbackFutureTask;
import com.fenvolia.common.GetterArguments;
import com.fenvolia.common.MainThreadPoster;

public abstract class ConfirmDialogs {
    /**
     * The Cancel button and cancel-by-back-press both go to onCancel, so a caller sees one outcome
     * for either refusal.
     */
    static AlertDialog.Builder createBuilder(Context context, String title, String message, final Runnable onOk, final Runnable onCancel) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onOk.run();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (onCancel != null)
                    onCancel.run();
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (onCancel != null)
                    onCancel.run();
            }
        });
        return builder;
    }

    /**
     * Returns whatever getNoExceptions yields for the task, which the runner fills with TRUE for
     * Ok and FALSE for Cancel or a back press.
     */
    public static Boolean confirm(Context context, String title, String message) {
        return (Boolean) new BooleanDialogTask(new BooleanDialogTask.BooleanDialogRunner(new BooleanDialogTask.BooleanDialogParams(context, title, message))).getNoExceptions();
    }

    /**
     * Works like createBuilder, but the callbacks are ResultCallbacks that receive the
     * DialogInterface. show is called without a catch, so any exception it throws reaches the
     * caller.
     */
    public static void showConfirm(Context context, final String title, final String message, final ResultCallback onOk, final ResultCallback onCancel) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onOk.run(dialog);
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (onCancel != null)
                    onCancel.run(dialog);
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (onCancel != null)
                    onCancel.run(dialog);
            }
        });
        builder.show();
    }

    /**
     * Passes a null onCancel, so the Cancel button still appears but only closes the dialog.
     */
    public static void showMessage(Context context, String title, String message, Runnable onResult) {
        ConfirmDialogs.showSafely(context, title, message, onResult, null);
    }

    public static void showSafely(Context context, String title, String message, Runnable onOk, Runnable onCancel) {
        AlertDialog.Builder builder = ConfirmDialogs.createBuilder(context, title, message, onOk, onCancel);
        try {
            builder.show();
        } catch (WindowManager.BadTokenException e) {
            Log.v("AUTODIALOG", "Exception showing. Window already closed?");
        }
    }

    /**
     * Pairs the runner below with CallbackFutureTask; confirm reads the outcome from this task.
     */
    private static class BooleanDialogTask extends CallbackFutureTask {
        public BooleanDialogTask(BooleanDialogRunner runner) {
            super(runner);
        }

        /**
         * Carries the context, title and message from confirm to the runner; title and message are
         * reached through the static getters.
         */
        public static class BooleanDialogParams extends GetterArguments {
            public Context context;
            private String title;
            private String message;

            public BooleanDialogParams(Context context, String title, String message) {
                this.context = context;
                this.title = title;
                this.message = message;
            }

            static String getTitle(BooleanDialogParams params) {
                return params.title;
            }

            static String getMessage(BooleanDialogParams params) {
                return params.message;
            }
        }

        public static class BooleanDialogRunner extends AsyncGetter {
            public BooleanDialogRunner(BooleanDialogParams params) {
                super(params);
            }

            /**
             * runDialog returns true right after posting, before the user answers; the answer
             * comes separately through setResult.
             */
            @Override
            protected boolean doOnStart(GetterArguments params) {
                return runDialog((BooleanDialogParams) params);
            }

            protected boolean runDialog(final BooleanDialogParams params) {
                // Posted so the dialog is built on the main thread, whichever thread runs
                // doOnStart.
                new MainThreadPoster().post(new Runnable() {
                    public void run() {
                        BooleanDialogParams booleanDialogParams = params;
                        ConfirmDialogs.showSafely(booleanDialogParams.context, BooleanDialogParams.getTitle(params), BooleanDialogParams.getMessage(params), new Runnable() {
                            public void run() {
                                BooleanDialogRunner.this.setResult(Boolean.TRUE);
                            }
                        }, new Runnable() {
                            public void run() {
                                BooleanDialogRunner.this.setResult(Boolean.FALSE);
                            }
                        });
                    }
                });
                return true;
            }
        }
    }

}
