/*
 * Result of the synthesis call, holding the audio content as a string that WaveNet treats as
 * base64; the no-argument constructor leaves it null through mask 1, and WaveNet throws if it is
 * still null.
 */
package com.fenvolia.retrofit.wavenet;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ResponseSynthesize {
    private final String audioContent;

    public ResponseSynthesize() {
        this((String) null, 1, (DefaultConstructorMarker) null);
    }

    public final String getAudioContent() {
        return this.audioContent;
    }

    public ResponseSynthesize(String audioContent) {
        this.audioContent = audioContent;
    }

    public ResponseSynthesize(String audioContent, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? null : audioContent);
    }
}
