package app.dialogs;

import android.content.Context;

import dialogs.ChoiceDialogs;

/** Two labelled buttons, in order: the first runs onFirst, the second onSecond; back cancels. */
public abstract class LabelDialogs {
    public static void show(Context context, String title, String text, String firstLabel, String secondLabel, Runnable onFirst, Runnable onSecond, Runnable onCancelled) {
        new com.fenvolia.common.MainThreadPoster().post(() -> ChoiceDialogs.showChoice(context, title, text, firstLabel, secondLabel, onFirst, onSecond, onCancelled));
    }
}
