/*
 * Lets a preference pick a text-to-speech language from DialogRx.pickTextToSpeechLanguage and
 * shows the chosen Locale as a language tag. Help and title text come from string resources.
 */
package com.fenvolia.common.activity;

import com.fenvolia.common.PrefKeys;
import com.fenvolia.common8.AndroidVersion;
import com.fenvolia.reactive.rx.util.DialogRx;

import java.util.Locale;

import io.reactivex.rxjava3.core.Single;

public class BrowseForLanguage extends BrowseForRx<Locale> {

    @Override
    public Single loadItems() {
        return DialogRx.pickTextToSpeechLanguage(activity);
    }

    @Override
    public String toDisplayValue(Locale value) {
        // Locale.toLanguageTag exists only from API 21. Older devices get language, a dash and
        // country instead: "en-US" for English (United States), or "en-" when the country is
        // empty.
        if (AndroidVersion.isSdkBelow(21)) {
            return value.getLanguage() + "-" + value.getCountry();
        } else {
            return value.toLanguageTag();
        }
    }

    @Override
    public String getHelpText() {
        return activity.getString(PrefKeys.languageHelp);
    }

    @Override
    public String getTitle() {
        return activity.getString(PrefKeys.languageTitle);
    }

    protected BrowseForLanguage() {
        super(null, 0, null);
    }
}
