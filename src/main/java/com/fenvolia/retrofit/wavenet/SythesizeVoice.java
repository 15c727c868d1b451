/*
 * Voice choice given as a full Voice; InputSynthesize.getVoiceName reads its name and throws if
 * that name is null.
 */
package com.fenvolia.retrofit.wavenet;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class SythesizeVoice extends SythesizeVoiceBase {
    private final Voice voice;

    public final Voice getVoice() {
        return this.voice;
    }

    public SythesizeVoice(Voice voice) {
        super((DefaultConstructorMarker) null);
        this.voice = voice;
    }
}
