/*
 * Abstract parent of the two voice-choice forms; its only public constructor takes a marker
 * argument and ignores it.
 */
package com.fenvolia.retrofit.wavenet;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class SythesizeVoiceBase {
    public SythesizeVoiceBase(DefaultConstructorMarker marker) {
        this();
    }

    private SythesizeVoiceBase() {
    }
}
