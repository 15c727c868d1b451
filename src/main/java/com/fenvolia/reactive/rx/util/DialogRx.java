/*
 * Wraps the app's callback-based dialogs as RxJava Singles and builds pickers on them for list
 * items, languages, installed apps, icon packs and notification channels. Each dialog starts
 * inside Single.create, its button callbacks complete the emitter, and the result is observed on
 * the main thread. Closing a dialog without a choice surfaces as a CancelledException from
 * sendCancelled. handleError and errorCallback treat that as silent, while other errors are logged
 * and shown. Pickers convert each element to a DialogListItem, show those, and then map the chosen
 * id back to the original element by converting the elements again.
 */
package com.fenvolia.reactive.rx.util;

import notifications.DefaultNotificationChannel;

import functions.AppsSupplier;
import functions.ItemConverter;

import lists.DialogListItem;
import lists.IconUrls;
import lists.ItemsDialogs;
import lists.ListDialogs;
import lists.NamedListItem;
import lists.UrlEncoder;

import iconpacks.IconPack;
import iconpacks.IconPacks;

import app.dialogs.AlertDialogs;
import app.dialogs.ConfirmDialogs;
import app.dialogs.LabelDialogs;
import app.dialogs.MessageDialog;
import app.dialogs.ProgressHelper;
import app.dialogs.PromptDialogs;
import app.dialogs.SimpleDialogs;

import app.rx.RxSchedulers;

import android.app.Activity;
import android.app.NotificationChannel;
import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.util.Log;

import exceptions.CancelledException;

import com.fenvolia.common.AppContextProvider;
import com.fenvolia.common.InstalledApps;
import com.fenvolia.common.NamedValue;
import com.fenvolia.common.TextToSpeechHelper;
import com.fenvolia.common.Util;
import com.fenvolia.common.UtilList;
import com.fenvolia.common.dialogs.Dialog3Choices;
import com.fenvolia.common.dialogs.list.DialogListItems;
import com.fenvolia.common8.AndroidVersion;
import com.fenvolia.common8.NotificationInfo;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleEmitter;
import io.reactivex.rxjava3.functions.BiConsumer;
import io.reactivex.rxjava3.functions.Consumer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public abstract class DialogRx {
// ------------------------------------------------------------------------------------------------------------------------------------------------
// CLASSES
// ------------------------------------------------------------------------------------------------------------------------------------------------

    public static class InstalledAppsRequest {
        /**
         * Optional source of the app list; when null, pickInstalledApp reads installed apps
         * through Util.getInstalledApps using the two include flags.
         */
        private AppsSupplier appsSupplier;
        private boolean includeSystemApps;
        private boolean includeDisabled;
        /**
         * When set, pickInstalledApp passes it to UtilList.filter over the loaded apps before the
         * list is shown.
         */
        private ItemConverter converter;

        public InstalledAppsRequest(boolean includeSystemApps, boolean includeDisabled) {
            this.includeSystemApps = includeSystemApps;
            this.includeDisabled = includeDisabled;
        }

        public AppsSupplier getAppsSupplier() {
            return appsSupplier;
        }

        public ItemConverter getConverter() {
            return converter;
        }

        public boolean isIncludeDisabled() {
            return includeDisabled;
        }

        public boolean isIncludeSystemApps() {
            return includeSystemApps;
        }
    }

    public static class ItemsDialogRequest {
        private String title;
        private Collection items;
        private ItemConverter converter;
        /**
         * Passed by showListDialog to ItemsDialogs as the default index; as an int field it starts
         * at 0.
         */
        private int defaultIndex;
        /**
         * Copied by showListDialog onto DialogListItems.setCanBeFiltered; setFilterable returns
         * this for chaining, as pickInstalledApp uses it.
         */
        private boolean filterable;

        public ItemsDialogRequest(String title, Collection items, ItemConverter converter) {
            this.title = title;
            this.items = items;
            this.converter = converter;
        }

        public ItemConverter getConverter() {
            return converter;
        }

        public int getDefaultIndex() {
            return defaultIndex;
        }

        public Collection getItems() {
            return items;
        }

        public String getTitle() {
            return title;
        }

        public boolean isFilterable() {
            return filterable;
        }

        public ItemsDialogRequest setFilterable(boolean filterable) {
            this.filterable = filterable;
            return this;
        }
    }

    public static class MessageDialogRequest {
        private Activity activity;
        private String title;
        private String message;
        private String negativeLabel;
        private String positiveLabel;
        private String subtitle;
        /**
         * Decides the dismiss callback in showMessageDialog: true yields DialogButton.Close, false
         * yields a CancelledException.
         */
        private boolean dismissible;
        private boolean cancelable;
        /**
         * Starts true, so the close callback is wired unless turned off; when false,
         * showMessageDialog passes null for it.
         */
        private boolean showCloseButton = true;

        public MessageDialogRequest(Activity activity, String title, String message) {
            this.activity = activity;
            this.title = title;
            this.message = message;
        }

        public Activity getActivity() {
            return activity;
        }

        public String getTitle() {
            return title;
        }

        public String getMessage() {
            return message;
        }

        public String getNegativeLabel() {
            return negativeLabel;
        }

        public String getPositiveLabel() {
            return positiveLabel;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public boolean isDismissible() {
            return dismissible;
        }

        public boolean isShowCloseButton() {
            return showCloseButton;
        }

        public boolean isCancelable() {
            return cancelable;
        }

    }
// ------------------------------------------------------------------------------------------------------------------------------------------------
// PUBLIC METHODS
// ------------------------------------------------------------------------------------------------------------------------------------------------

    public static Single pickFromList(final Activity context, String title, boolean showTops, Collection items, ItemConverter converter) {
        // Filtering is off, and pickFromListWithOptions then returns a lone item without showing a
        // dialog.
        return pickFromListFiltered(context, title, showTops, items, converter, false);
    }

    public static Single pickFromListFiltered(final Activity context, String title, boolean showTops, Collection items, ItemConverter converter, boolean filterable) {
        return pickFromListWithOptions(context, title, showTops, items, converter, filterable, true);
    }

    /**
     * Null or empty input fails at once with CancelledException, and a single item is returned
     * directly when singleItemImmediate is set. Otherwise each item is converted to a
     * DialogListItem, and a conversion exception ends the Single with that error. After the pick,
     * items are converted again and the first whose id equals the chosen id is emitted. With ids
     * a, b, b, picking b yields the second element; no match yields cancellation.
     */
    public static Single pickFromListWithOptions(final Activity context, String title, boolean showTops, Collection items, ItemConverter converter, boolean filterable, boolean singleItemImmediate) {
        if (items == null || items.size() == 0)
            return cancelledObservable();

        if (singleItemImmediate && items.size() == 1)
            return Single.just(items.iterator().next());

        final DialogListItems buttons = new DialogListItems();

        for (Object selectable : items) {
            try {
                DialogListItem item = (DialogListItem) converter.call(selectable);
                buttons.add(item);
            } catch (Exception e) {
                return Single.error(e);
            }
        }
        buttons.setCanBeFiltered(filterable);
        return showItemsListDialog(context, title, showTops, buttons).flatMap(dialogListItem ->
        {
            for (Object item : items) {
                if (((DialogListItem) converter.call(item)).getId().equals(dialogListItem.getId()))
                    return Single.just(item);
            }
            return cancelledObservable();
        });
    }

    /**
     * Bridges the ListDialogs callback: a null selection means the dialog closed without a choice
     * and becomes cancellation. showTops is passed through to ListDialogs.
     */
    public static Single<DialogListItem> showItemsListDialog(final Activity context, final String title, final boolean showTops, final DialogListItems items) {
        return Single.<DialogListItem>create(emitter -> ListDialogs.show(context, title, items, selected -> {
            if (selected == null)
                sendCancelled(emitter);
            else emitter.onSuccess((DialogListItem) selected);
        }, showTops)).observeOn(RxSchedulers.mainThread());
    }

    public static Single showPromptDialog(final Activity context, String title, String text) {
        return showPromptDialogWithFlag(context, title, text, false);
    }

    /**
     * Only the positive answer emits true; the negative path ends in cancellation rather than
     * false.
     */
    public static Single showYesNoDialog(final Context context, String title, String text) {
        return Single.<Boolean>create(emitter -> ConfirmDialogs.showSafely(context, title, text, () -> emitter.onSuccess(true), () -> sendCancelled(emitter))).observeOn(RxSchedulers.mainThread());
    }

    /**
     * Three outcomes: positive emits true, negative emits false, and closing without an answer
     * emits CancelledException.
     */
    public static Single showPromptDialogWithFlag(final Activity context, String title, String text, boolean showTops) {
        return Single.<Boolean>create(emitter -> PromptDialogs.show(context, title, text, () -> emitter.onSuccess(true), () -> emitter.onSuccess(false), () -> sendCancelled(emitter), showTops)).observeOn(RxSchedulers.mainThread());
    }

    /**
     * Like showYesNoDialog, but through AlertDialogs.showMessageAnyThread, so only confirmation
     * yields a value (true).
     */
    public static Single<Boolean> showConfirmDialog(final Activity context, String title, String text) {
        return Single.<Boolean>create(emitter -> AlertDialogs.showMessageAnyThread(context, title, text, () -> emitter.onSuccess(true), () -> sendCancelled(emitter))).observeOn(RxSchedulers.mainThread());
    }

    /**
     * Each of the three choice callbacks maps to the ThreeChoices constant in the same position;
     * dismissal cancels.
     */
    public static Single showThreeChoiceDialog(final Context context, String first, String second, String third, String message, String title) {
        return Single.<ThreeChoices>create(emitter -> Dialog3Choices.show(context, first, second, third, message, title, () -> emitter.onSuccess(ThreeChoices.one), () -> emitter.onSuccess(ThreeChoices.two), () -> emitter.onSuccess(ThreeChoices.three), () -> sendCancelled(emitter))).observeOn(RxSchedulers.mainThread());
    }

    /**
     * The first two callbacks emit true and false and the third cancels; cancel and continueString
     * are passed to LabelDialogs as labels.
     */
    public static Single showDialogWithLabels(final Activity context, String title, String text, String cancel, String continueString) {
        return Single.<Boolean>create(emitter -> LabelDialogs.show(context, title, text, cancel, continueString, () -> emitter.onSuccess(true), () -> emitter.onSuccess(false), () -> sendCancelled(emitter))).observeOn(RxSchedulers.mainThread());

    }

    /**
     * Emits whatever value SimpleDialogs hands to its success callback; the other callback
     * cancels.
     */
    public static Single showSimpleDialog(final Activity context, String title, String text, String buttonText) {
        return Single.<Object>create(emitter -> SimpleDialogs.show(context, title, text, buttonText, emitter::onSuccess, () -> sendCancelled(emitter))).observeOn(RxSchedulers.mainThread());
    }

    /**
     * When MessageDialog.shouldShow rejects this activity and title, no dialog is shown and Ok is
     * emitted at once. Otherwise the close button emits Close, the positive action emits Ok, and
     * the dismiss callback depends on isDismissible.
     */
    public static Single showMessageDialog(final MessageDialogRequest messageDialogRequest) {
        if (!MessageDialog.shouldShow(messageDialogRequest.getActivity(), messageDialogRequest.getTitle())) {
            return Single.just(DialogButton.Ok);
        }

        boolean showClose = messageDialogRequest.isShowCloseButton();
        return Single.<DialogButton>create(emitter -> new MessageDialog(messageDialogRequest.getActivity(),
                messageDialogRequest.getTitle(),
                messageDialogRequest.getSubtitle(),
                messageDialogRequest.getMessage(),
                messageDialogRequest.isCancelable(),
                showClose ? () -> emitter.onSuccess(DialogButton.Close) : null,
                () -> emitter.onSuccess(DialogButton.Ok),
                () -> {
                    if (messageDialogRequest.isDismissible())
                        emitter.onSuccess(DialogButton.Close);
                    else
                        sendCancelled(emitter);
                }, messageDialogRequest.getPositiveLabel(), messageDialogRequest.getNegativeLabel()).showOnUiThread()).observeOn(RxSchedulers.mainThread());
    }

    public static Single pickTextToSpeechLanguage(Activity context) {
        // Creates a TextToSpeech engine asynchronously, collects the locales it supports, and
        // hands them to pickLanguage.
        return TextToSpeechHelper.createTts(context).flatMap(given -> {
            TextToSpeech tts = (TextToSpeech) given;
            List<Locale> locales = new ArrayList<>();
            // Before API 21, every JVM locale is probed and kept only when the engine matches it
            // as specifically as the locale is defined (language, country, variant).
            if (AndroidVersion.isSdkBelow(21)) {
                for (Locale locale : Locale.getAvailableLocales()) {
                    // TextToSpeech availability codes grow with match precision, so the threshold
                    // rises with the locale's detail. en_US has a country but no variant and needs
                    // at least LANG_COUNTRY_AVAILABLE, while plain en needs only LANG_AVAILABLE.
                    int required = !locale.getVariant().isEmpty() ? TextToSpeech.LANG_COUNTRY_VAR_AVAILABLE
                            : !locale.getCountry().isEmpty() ? TextToSpeech.LANG_COUNTRY_AVAILABLE : TextToSpeech.LANG_AVAILABLE;
                    if (tts.isLanguageAvailable(locale) >= required) {
                        locales.add(locale);
                    }
                }
            } else {
                // API 21 and later ask the engine directly for its language set.
                locales.addAll(tts.getAvailableLanguages());
            }
            return pickLanguage(context, locales);
        });
    }

    public static Single pickInstalledApp(Activity context, InstalledAppsRequest installedAppsRequest) {
        // The progress dialog appears as soon as this method is called, before anyone subscribes.
        // It is dismissed inside the flatMap before the list opens, and again by doFinally.
        ProgressHelper progressDialog = ProgressHelper.showWithDefaultTitle(context, "Getting installed apps...");
        return RxSchedulers.singleOnBackground().doFinally(progressDialog::dismiss).flatMap(given -> {
            InstalledApps installedApps;
            AppsSupplier appsSupplier = installedAppsRequest.getAppsSupplier();
            if (appsSupplier != null) {
                // The supplier yields a Single that is awaited with blockingGet inside the flatMap
                // that follows singleOnBackground.
                installedApps = (InstalledApps) ((Single) appsSupplier.call()).blockingGet();
            } else {
                installedApps = Util.getInstalledApps(context, installedAppsRequest.isIncludeDisabled(), installedAppsRequest.isIncludeSystemApps());
            }
            ItemConverter converter = installedAppsRequest.getConverter();
            if (converter != null) {
                installedApps = new InstalledApps(UtilList.filter(installedApps, converter));
            }
            progressDialog.dismiss();
            // Each app's NamedValue name and value build a NamedListItem, and the list is
            // filterable.
            return showListDialog(context, new ItemsDialogRequest("Select App", installedApps, given2 -> {
                NamedValue namedValue = (NamedValue) given2;
                return new NamedListItem(namedValue.getName(), namedValue.getValue());
            }).setFilterable(true));
        });
    }

    public static Single pickIconPack(Activity context) {
        ProgressHelper progressDialog = ProgressHelper.showWithDefaultTitle(context, "Loading available icon packs...");
        // doFinally sits on loadIconPacks, whose result includes the pack-choice dialog when
        // several packs exist. The progress dialog is therefore dismissed only after a pack is
        // chosen, the choice fails, or the stream is disposed.
        return loadIconPacks(context).doFinally(progressDialog::dismiss).flatMap(given -> loadIconsAndPick(context, (IconPack) given));
    }

    public static Single pickLanguage(Activity context, List<Locale> locales) {
        // Sorts the caller's list in place by display name before showing it; each locale's
        // toString form serves as its item id.
        Collections.sort(locales, (locale1, locale2) -> locale1.getDisplayName().compareTo(locale2.getDisplayName()));

        return pickFromList(context, "Choose Language", false, locales, given -> {
            Locale locale = (Locale) given;
            return new DialogListItem(locale.toString(), locale.getDisplayName(), null);
        });
    }

    public static Single pickNotificationChannel(Activity context) {
        List<NotificationChannel> channels = NotificationInfo.getNotificationChannels();
        // With no channels, or a null list, the user is told one will be created, and a new
        // default channel is emitted without any dialog.
        if (channels == null || channels.size() == 0) {
            Util.showMessage(context, "No notification channels exist yet. A new one will be created for you.");
            return Single.just(DefaultNotificationChannel.create("Default Notifications", "Something", 2));
        }
        // Channels are matched back by their id, with the channel name as the label and no icon.
        return pickFromList(context, "Notification Channel", false, channels, new ItemConverter() {
            public DialogListItem toItem(NotificationChannel channel) {
                return new DialogListItem(channel.getId(), channel.getName().toString(), null);
            }

            @Override
            public Object call(Object channel) {
                return toItem((NotificationChannel) channel);

            }
        });
    }

// ------------------------------------------------------------------------------------------------------------------------------------------------
// HELPERS
// ------------------------------------------------------------------------------------------------------------------------------------------------

    public static Single showListDialog(Activity activity, ItemsDialogRequest configurable) {
        // Unlike pickFromListWithOptions, empty input is not cancelled up front; the dialog opens
        // with whatever items remain after conversion.
        final DialogListItems buttons = new DialogListItems();
        ItemConverter converter = configurable.getConverter();
        String title = configurable.getTitle();
        Collection originalList = configurable.getItems();
        for (Object someItem : originalList) {
            try {
                DialogListItem item = (DialogListItem) converter.call(someItem);
                // Items whose converted id is empty are skipped here and passed over when mapping
                // the selection back, so they can never be chosen.
                if (!Util.isNotEmpty(item.getId()))
                    continue;
                buttons.add(item);
            } catch (Exception e) {
                return Single.error(e);
            }
        }
        buttons.setCanBeFiltered(configurable.isFilterable());
        // The selection is matched back by reconverting each original item; the first with the
        // same non-empty id wins, and no match yields cancellation.
        return showItemsDialog(activity, title, buttons, configurable.getDefaultIndex()).flatMap(selected -> {
            for (Object item : originalList) {
                DialogListItem itemDialog = (DialogListItem) converter.call(item);
                if (Util.isNotEmpty(itemDialog.getId()) && itemDialog.getId().equals(selected.getId())) {
                    return Single.just(item);
                }
            }
            return cancelledObservable();
        });
    }

    private static Single loadIconsAndPick(Activity activity, IconPack iconPack) {
        // The icon stream is collected into one list. The progress dialog closes when that stream
        // terminates, before the picker appears.
        ProgressHelper progressDialog = ProgressHelper.showWithDefaultTitle(activity, "Loading icons in " + iconPack.name + "...");
        return iconPack.getIcons().doFinally(progressDialog::dismiss).toList().flatMap(given -> showListDialog(activity, new ItemsDialogRequest("Icon", (List) given, given2 -> {
            IconPack.IconPackIcon entry = (IconPack.IconPackIcon) given2;
            String name = entry.getName();
            // Each icon's name is both id and label, and its icon URI comes from IconUrls for this
            // pack's package.
            return new DialogListItem(name, name, IconUrls.getUri(iconPack.packageName, name).toString());
        }).setFilterable(true)));
    }

    public static Single loadIconPacks(Activity activity) {
        // Exactly one pack is returned without a dialog; zero packs reach pickFromList, which
        // fails with CancelledException for an empty list.
        return IconPacks.getInstance().getIconPacks(false).toList().flatMap(given -> {
            List<IconPack> iconPacks = (List) given;
            if (iconPacks.size() == 1) {
                return Single.just(iconPacks.get(0));
            }
            return pickFromList(activity, "Choose Icon Pack", false, iconPacks, given2 -> {
                IconPack value = (IconPack) given2;
                // Packs are identified by package name.
                return new DialogListItem(value.packageName, value.name, UrlEncoder.getUri(value.packageName).toString());
            });
        });
    }

    public static Single<DialogListItem> showItemsDialog(Activity context, final String title, DialogListItems itemsToPick, final Integer defaultIndex) {
        // Same bridging as showItemsListDialog, but through ItemsDialogs with a preselected
        // defaultIndex instead of showTops.
        return Single.<DialogListItem>create(emitter -> ItemsDialogs.show(context, title, itemsToPick, defaultIndex, (selected -> {
            if (selected == null)
                sendCancelled(emitter);
            else emitter.onSuccess((DialogListItem) selected);
        }))).observeOn(RxSchedulers.mainThread());
    }

    public static <T> Single<T> cancelledObservable() {
        return Single.error(cancelledException());
    }

    public static CancelledException cancelledException() {
        return new CancelledException();
    }

    /**
     * Skips disposed emitters, so a dismissal after the subscriber is gone does not hand the error
     * to RxJavaPlugins as undeliverable.
     */
    public static void sendCancelled(SingleEmitter emitter) {
        if (emitter.isDisposed()) return;
        emitter.onError(cancelledException());
    }

    public static Consumer errorConsumer() {
        return throwable -> handleError((Throwable) throwable);
    }

    /**
     * Returns true when nothing needs reporting: a null throwable, or a CancelledException from a
     * closed dialog. Any other error is logged under RxError with its stack trace, shown to the
     * user through the application context, and yields false.
     */
    public static boolean handleError(Throwable throwable) {
        if (throwable == null) return true;

        if (throwable instanceof CancelledException)
            return true;

        String message = throwable.getMessage();
        // Errors without a message fall back to the exception's description.
        if (!Util.isNotEmpty(message))
            message = throwable.toString();

        Log.e("RxError", Log.getStackTraceString(throwable));

        Util.showMessage(AppContextProvider.getContext(), message);
        return false;
    }

    /**
     * Suits callbacks that receive a value and an error; only a non-null error in the second
     * argument is passed to handleError.
     */
    public static BiConsumer errorCallback() {
        return new BiConsumer() {
            public final void accept(Object given, Object given2) {
                if (((Throwable) given2) != null)
                    handleError((Throwable) given2);
            }
        };
    }

    /**
     * Results of showThreeChoiceDialog, in the order of the callbacks passed to Dialog3Choices.
     */
    public enum ThreeChoices {
        one,
        two,
        three
    }

    /**
     * Results of showMessageDialog: Ok for the positive action or a skipped dialog, and Close for
     * the close button or a dismissible dismissal.
     */
    public enum DialogButton {
        Ok,
        Close
    }
}
