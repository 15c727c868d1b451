/*
 * Result of the voice-list call; the no-argument constructor sets voices to null through mask 1,
 * and WaveNet.getVoices throws when it is null.
 */
package com.fenvolia.retrofit.wavenet;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ResponseVoices {
    private final Voice[] voices;

    public ResponseVoices() {
        this((Voice[]) null, 1, (DefaultConstructorMarker) null);
    }

    public ResponseVoices(Voice[] voices, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? null : voices);
    }

    public final Voice[] getVoices() {
        return this.voices;
    }

    public ResponseVoices(Voice[] voices) {
        this.voices = voices;
    }
}
