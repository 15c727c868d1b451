/*
 * One language group from WaveNet.getVoices: a language code such as "en-US" and its WaveNet
 * voices, in the order the service listed them.
 */
package com.fenvolia.retrofit.wavenet;

public final class WaveNetVoiceLanguage {
    private final String languageCode;
    private final Voice[] variations;

    public final String getLanguageCode() {
        return this.languageCode;
    }

    public final Voice[] getVariations() {
        return this.variations;
    }

    public WaveNetVoiceLanguage(String languageCode, Voice[] variations) {
        this.languageCode = languageCode;
        this.variations = variations;
    }
}
