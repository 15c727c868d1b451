/*
 * Immutable audio settings for a synthesis request: the output encoding plus optional pitch,
 * speaking rate, volume gain and sample rate, where null marks a setting that is not given.
 */
package com.fenvolia.retrofit.wavenet;

import androidx.annotation.Keep;

import kotlin.jvm.internal.DefaultConstructorMarker;

@Keep
public final class AudioConfig {
    private final AudioEncoding audioEncoding;
    private final Float pitch;
    private final Integer sampleRateHertz;
    private final Float speakingRate;
    private final Integer volumeGainDb;

    public final AudioEncoding getAudioEncoding() {
        return this.audioEncoding;
    }

    public final Float getPitch() {
        return this.pitch;
    }

    public final Integer getSampleRateHertz() {
        return this.sampleRateHertz;
    }

    public final Float getSpeakingRate() {
        return this.speakingRate;
    }

    public final Integer getVolumeGainDb() {
        return this.volumeGainDb;
    }

    public AudioConfig(AudioEncoding audioEncoding, Float pitch, Float speakingRate, Integer volumeGainDb, Integer sampleRateHertz) {
        this.audioEncoding = audioEncoding;
        this.pitch = pitch;
        this.speakingRate = speakingRate;
        this.volumeGainDb = volumeGainDb;
        this.sampleRateHertz = sampleRateHertz;
    }

    // Arguments whose bit is set in mask fall back to their default value.
    public AudioConfig(AudioEncoding audioEncoding, Float pitch, Float speakingRate, Integer volumeGainDb, Integer sampleRateHertz, int mask, DefaultConstructorMarker marker) {
        // Bit 2 clears pitch, 4 speaking rate, 8 volume gain and 16 sample rate; encoding has no
        // bit and always passes through. Mask 14 (2+4+8), as WaveNet passes, keeps only encoding
        // and sample rate.
        this(audioEncoding, (mask & 2) != 0 ? null : pitch, (mask & 4) != 0 ? null : speakingRate, (mask & 8) != 0 ? null : volumeGainDb, (mask & 16) != 0 ? null : sampleRateHertz);
    }
}
