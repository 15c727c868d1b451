package com.fenvolia.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.preference.EditTextPreference;

import app.rx.RxSchedulers;

import callbacks.ResultCallback;

import com.fenvolia.reactive.rx.util.DialogRx;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * Preference-bound picker: a click on the preference runs loadItems and writes the picked value's
 * display form into the preference.
 */
public abstract class BrowseForRx<T> {
    protected final Activity activity;
    protected final int requestCode;
    private final EditTextPreference preference;

    public BrowseForRx(Activity activity, int requestCode, EditTextPreference preference) {
        this.activity = activity;
        this.requestCode = requestCode;
        this.preference = preference;
        if (preference != null)
            preference.setOnPreferenceClickListener(clicked -> {
                browse();
                return true;
            });
    }

    public abstract Single loadItems();

    public abstract String toDisplayValue(T value);

    public abstract String getHelpText();

    public abstract String getTitle();

    public EditTextPreference getPreference() {
        return preference;
    }

    protected boolean isEnabled() {
        return preference == null || preference.isEnabled();
    }

    public Disposable browse() {
        if (!isEnabled())
            return Disposable.disposed();
        return loadItems().observeOn(RxSchedulers.mainThread())
                .subscribe(value -> setValue(toDisplayValue((T) value)), error -> DialogRx.handleError((Throwable) error));
    }

    private void setValue(String value) {
        if (preference != null && (preference.getOnPreferenceChangeListener() == null || preference.getOnPreferenceChangeListener().onPreferenceChange(preference, value)))
            preference.setText(value);
    }

    /** A result for this picker's request code: an OK with data sets the data's URI as the value. */
    protected void handleResult(int requestCode, int resultCode, Intent data, ResultCallback resultCallback) {
        if (requestCode != this.requestCode || resultCode != Activity.RESULT_OK || data == null)
            return;
        setValue(data.getDataString());
        if (resultCallback != null)
            resultCallback.run(data.getDataString());
    }
}
