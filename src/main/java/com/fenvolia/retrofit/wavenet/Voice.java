/*
 * One voice as listed by the service and sent back in synthesis requests. The helpers split the
 * name on dashes: the first two parts give the language code, which is split again into locale
 * language and country for getLocale and toString. getVariant strips that code and the "-Wavenet-"
 * marker from the name.
 */
package com.fenvolia.retrofit.wavenet;

import androidx.annotation.Keep;

import com.fenvolia.common.CommonAndroidUtils;

import java.util.List;
import java.util.Locale;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.text.StringsKt;

@Keep
public final class Voice {
    private final String languageCode;
    private final String name;
    private final SsmlVoiceGender ssmlGender;

    public final String getLanguageCode() {
        return this.languageCode;
    }

    public final String getName() {
        return this.name;
    }

    public final SsmlVoiceGender getSsmlGender() {
        return this.ssmlGender;
    }

    // Arguments whose bit is set in mask fall back to their default value.
    public Voice(String languageCode, String name, SsmlVoiceGender ssmlGender, int mask, DefaultConstructorMarker marker) {
        // Bit 2 sets name to null and bit 4 sets ssmlGender to null; the language code has no bit.
        // WaveNet passes mask 4 to build voices without a gender.
        this(languageCode, (mask & 2) != 0 ? null : name, (mask & 4) != 0 ? null : ssmlGender);
    }

    public Voice(String languageCode, String name, SsmlVoiceGender ssmlGender) {
        this.languageCode = languageCode;
        this.name = name;
        this.ssmlGender = ssmlGender;
    }

    // The first two dash-separated parts of the name, e.g. "en-US".
    public final String getLanguageCodeFromName() {
        String name = this.name;
        if (name != null) {
            List<String> parts = StringsKt.split((CharSequence) name, new String[]{"-"}, false, 0);
            if (parts != null) {
                // For "en-US-Wavenet-A" the parts are en, US, Wavenet and A, giving "en-US"; a
                // name with no dash has one part, so get(1) throws.
                return parts.get(0) + "-" + parts.get(1);
            }
        }
        return null;
    }

    public final String getVariant() {
        String variant;
        String name = this.name;
        // A null name skips both helpers, and String.valueOf then returns the text "null" instead
        // of null.
        if (name == null || (variant = CommonAndroidUtils.removeOccurrences(name, getLanguageCodeFromName())) == null) {
            variant = null;
        } else {
            variant = CommonAndroidUtils.removeSubstring(variant, "-Wavenet-");
        }
        return String.valueOf(variant);
    }

    public final Locale getLocale() {
        // Locale's constructor rejects null arguments, so a voice without a name throws here, and
        // so does toString.
        return new Locale(getLocaleLanguage(), getLocaleCountry());
    }

    public final String getLocaleCountry() {
        String country;
        String languageCodeFromName = getLanguageCodeFromName();
        if (languageCodeFromName == null || (country = StringsKt.split((CharSequence) languageCodeFromName, new String[]{"-"}, false, 0).get(1)) == null) {
            return null;
        }
        return country;
    }

    public final String getLocaleLanguage() {
        String lang;
        String languageCodeFromName = getLanguageCodeFromName();
        if (languageCodeFromName == null || (lang = StringsKt.split((CharSequence) languageCodeFromName, new String[]{"-"}, false, 0).get(0)) == null) {
            return null;
        }
        return lang;
    }

    public final boolean isWaveNet() {
        String name = this.name;
        if (name != null) {
            // The match is case-sensitive, so a name containing only a lower-case "wavenet" does
            // not count.
            return StringsKt.contains((CharSequence) name, (CharSequence) "Wavenet", false);
        }
        return false;
    }

    public String toString() {
        return getLocale().getDisplayName() + " " + getVariant() + " (" + this.ssmlGender + ")";
    }
}
