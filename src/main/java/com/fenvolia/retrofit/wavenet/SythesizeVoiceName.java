/*
 * Voice choice given as a bare name, which InputSynthesize.getVoiceName returns as is; a null name
 * makes that call throw.
 */
package com.fenvolia.retrofit.wavenet;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class SythesizeVoiceName extends SythesizeVoiceBase {
    private final String name;

    public final String getName() {
        return this.name;
    }

    public SythesizeVoiceName(String name) {
        super((DefaultConstructorMarker) null);
        this.name = name;
    }
}
