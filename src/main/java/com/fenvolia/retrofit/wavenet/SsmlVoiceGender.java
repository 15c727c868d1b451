/*
 * Gender labels a Voice can carry, printed by Voice.toString; WaveNet's synthesis requests leave
 * the gender null. getEntries returns the constants as an EnumEntries list built once.
 */
package com.fenvolia.retrofit.wavenet;

import androidx.annotation.Keep;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

@Keep
public enum SsmlVoiceGender {
    SSML_VOICE_GENDER_UNSPECIFIED,
    MALE,
    FEMALE,
    NEUTRAL;

    public static EnumEntries<SsmlVoiceGender> getEntries() {
        return $ENTRIES;
    }

    private static final EnumEntries<SsmlVoiceGender> $ENTRIES = EnumEntriesKt.enumEntries(values());
}
