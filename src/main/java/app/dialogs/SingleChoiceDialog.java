/*
 * Shows a radio-style list and reports one choice, either as soon as an item is tapped or when Ok
 * is pressed, depending on selectOnClick. onClick stores the tapped index in selectedIndex, and
 * notifySelection turns it into a result. That result is the label when the dialog is built from a
 * plain array, the entry's value when built from entries, and the ChoiceEntry itself for
 * showWithEntryListener. selectEntryWithTimeout wraps the dialog in SingleChoiceDialogTask so a
 * caller gets the chosen entry, or null on cancel, as a return value; it opens a blank activity
 * when the context is not one.
 */
package app.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import callbacks.ResultCallback;
import callbacks.ResultFunction;
import lists.Lists;

import com.fenvolia.common.AppContextProvider;
import com.fenvolia.common.AsyncGetter;
import com.fenvolia.common.CallbackFutureTask;
import com.fenvolia.common.GetterArguments;
import com.fenvolia.common.MainThreadPoster;
import com.fenvolia.common.ResourceIdsU;
import com.fenvolia.common.Util;
import com.fenvolia.common.UtilList;
import com.fenvolia.common.activity.ActivityBlank;
import com.fenvolia.common.dialogs.DialogSingleChoiceEntries;

public class SingleChoiceDialog implements DialogInterface.OnClickListener {

    DialogSingleChoiceEntries entries;
    AlertDialog.Builder builder;
    private boolean selectOnClick;
    private int selectedIndex;
    String[] labels;
    private AlertDialog dialog;
    ResultCallback onSelected;
    ResultCallback onSelectedEntry;

    /**
     * Labels are mapped from the entries in order, so list positions match entry indexes; a
     * selectedIndex of -1 asks findSelectedIndex for the checked entry.
     */
    public SingleChoiceDialog(Context context, String title, DialogSingleChoiceEntries entries, int selectedIndex, boolean selectOnClick) {
        this(context, title, (String[]) Lists.map(entries, new Lists.Mapper() {
            public String getLabel(ChoiceEntry entry) {
                return entry.getLabel();
            }

            @Override
            public Object run(Object o) {
                return getLabel((ChoiceEntry) o);
            }
        }).toArray(new String[entries.size()]), (-1 == selectedIndex ? findSelectedIndex(entries) : selectedIndex), selectOnClick);
        // Set after the delegated constructor finishes, which does not need it; notifySelection
        // uses it to report values instead of labels.
        this.entries = entries;
    }

    public SingleChoiceDialog(Context context, String title, String[] items, int selectedIndex, boolean selectOnClick) {
        this.labels = items;
        this.selectOnClick = selectOnClick;
        this.selectedIndex = selectedIndex;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setSingleChoiceItems(items, selectedIndex, SingleChoiceDialog.this);
        this.builder = builder;
    }

    /**
     * Looks for an entry whose isChecked is true via UtilList.find. When none is found it returns
     * -1, which setSingleChoiceItems treats as no item checked.
     */
    private static int findSelectedIndex(DialogSingleChoiceEntries dialogSingleChoiceEntries) {
        ChoiceEntry checkedEntry = ((ChoiceEntry) UtilList.find(AppContextProvider.getContext(), dialogSingleChoiceEntries, new ResultFunction() {
            public Boolean isChecked(ChoiceEntry entry) {
                return entry.isChecked();
            }

            @Override
            public Object call(Object o) {
                return isChecked((ChoiceEntry) o);
            }
        }));
        if (checkedEntry == null) {
            return -1;
        }
        return dialogSingleChoiceEntries.indexOf(checkedEntry);
    }

    /**
     * Reports the last clicked index, or the preselected one; with neither, it only dismisses.
     * onSelectedEntry reads entries, so showWithEntryListener needs the entries constructor.
     */
    private void notifySelection() {
        // Example: Ok is pressed with nothing preselected and nothing tapped, so selectedIndex is
        // still -1, no callback runs and the dialog just closes.
        if (this.selectedIndex < 0) {
            Util.dismissDialog(this.dialog);
            return;
        }
        if (this.onSelected != null) {
            if (this.entries == null) {
                this.onSelected.run(labels[this.selectedIndex]);
            } else {
                this.onSelected.run(((ChoiceEntry) this.entries.get(this.selectedIndex)).getValue());
            }
        }
        if (this.onSelectedEntry != null) {
            this.onSelectedEntry.run((ChoiceEntry) this.entries.get(this.selectedIndex));
        }
        Util.dismissDialog(this.dialog);
    }

    public static ChoiceEntry selectEntry(Context context, String title, DialogSingleChoiceEntries entries) {
        return selectEntryWithTimeout(context, title, entries, 15000);
    }

    public static ChoiceEntry selectEntryWithTimeout(Context context, String title, DialogSingleChoiceEntries entries, Integer timeout) {
        // Checks the runtime class, so any Activity subclass counts as an activity.
        boolean isActivity = Activity.class.isAssignableFrom(context.getClass());
        // A dialog needs an activity, so open a blank one when none was given
        if (!isActivity) {
            context = ActivityBlank.start(context, ResourceIdsU.resourceId);
        }
        // The timeout travels with the params to the task.
        SingleChoiceDialogTask.SingleChoiceDialogParams params = new SingleChoiceDialogTask.SingleChoiceDialogParams(context, title, entries);
        params.setTimeOutMillis(timeout);
        // The runner sets the tapped entry as the result, or null on cancel, and getNoExceptions
        // returns that result here.
        ChoiceEntry entry = (ChoiceEntry) new SingleChoiceDialogTask(new SingleChoiceDialogTask.SingleChoiceDialogRunner(params)).getNoExceptions();
        // The blank activity opened above is closed once a result is back; a caller's own activity
        // is left open.
        if (!isActivity) {
            ((Activity) context).finish();
        }
        return entry;
    }

    /**
     * Each call adds its buttons to the shared builder. With selectOnClick the Ok button is left
     * out, because a tap already reports. onCancel is tied to both the Cancel button and the
     * dialog's cancel listener, so it runs for either.
     */
    public void showDialog(ResultCallback onSelect, Runnable onCancel) {
        this.onSelected = onSelect;
        if (!selectOnClick) {
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    confirm(SingleChoiceDialog.this);
                }
            });
        }
        if (onCancel != null) {
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    onCancel.run();
                }
            });
        }
        try {
            // builder.show returns the dialog that notifySelection later dismisses. A show failure
            // is printed and swallowed, leaving no dialog and no callback.
            this.dialog = this.builder.show();
            this.dialog.setCancelable(true);
            if (onCancel != null) {
                this.dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        onCancel.run();
                    }
                });
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes null for onSelected, so only the ChoiceEntry listener is told of the choice.
     */
    public void showWithEntryListener(ResultCallback listener, Runnable onCancel) {
        this.onSelectedEntry = listener;
        showDialog(null, onCancel);
    }

    /**
     * Every tap records the index; without selectOnClick the choice is reported only when Ok calls
     * confirm.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.selectedIndex = which;
        if (this.selectOnClick) {
            notifySelection();
        }
    }

    static void confirm(SingleChoiceDialog dialog) {
        dialog.notifySelection();
    }

    /**
     * Pairs the runner below with CallbackFutureTask so selectEntryWithTimeout can read the chosen
     * entry from it.
     */
    private static class SingleChoiceDialogTask extends CallbackFutureTask {
        public SingleChoiceDialogTask(SingleChoiceDialogRunner runner) {
            super(runner);
        }

        /**
         * Carries context, title and entries from selectEntryWithTimeout to the runner; title and
         * entries are read through the static getters.
         */
        public static class SingleChoiceDialogParams extends GetterArguments {
            public Context context;
            private DialogSingleChoiceEntries entries;
            private String title;

            public SingleChoiceDialogParams(Context context, String title, DialogSingleChoiceEntries entries) {
                this.context = context;
                this.title = title;
                this.entries = entries;
            }

            static String getTitle(SingleChoiceDialogParams params) {
                return params.title;
            }

            static DialogSingleChoiceEntries getEntries(SingleChoiceDialogParams params) {
                return params.entries;
            }
        }

        public static class SingleChoiceDialogRunner extends AsyncGetter {
            public SingleChoiceDialogRunner(SingleChoiceDialogParams params) {
                super(params);
            }

            @Override
            protected boolean doOnStart(GetterArguments params) {
                return runDialog((SingleChoiceDialogParams) params);
            }

            /**
             * Posted so the dialog is built on the main thread; the true is returned right after
             * posting, before any choice is made.
             */
            protected boolean runDialog(final SingleChoiceDialogParams params) {
                new MainThreadPoster().post(new Runnable() {
                    public void run() {
                        SingleChoiceDialogParams singleChoiceDialogParams = params;
                        // Index 0 is preselected and selectOnClick is true, so there is no Ok
                        // button and the first tap sets that entry as the result; Cancel or a back
                        // press sets null.
                        new SingleChoiceDialog(singleChoiceDialogParams.context, SingleChoiceDialogParams.getTitle(params), SingleChoiceDialogParams.getEntries(params), 0, true).showWithEntryListener(new ResultCallback() {
                            public void onEntry(ChoiceEntry entry) {
                                SingleChoiceDialogRunner.this.setResult(entry);
                            }

                            @Override
                            public void run(Object o) {
                                onEntry((ChoiceEntry) o);
                            }
                        }, new Runnable() {
                            public void run() {
                                SingleChoiceDialogRunner.this.setResult(null);
                            }
                        });
                    }
                });
                return true;
            }
        }
    }
}
