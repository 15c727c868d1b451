/*
 * Describes one synthesis job: text or SSML, the voice as either a full Voice or a bare name, a
 * cache flag, an encoding and an optional sample rate. getVoiceName turns either voice form into a
 * name, and hashCode combines that name with the text to name the cache file.
 */
package com.fenvolia.retrofit.wavenet;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.DefaultConstructorMarker;

public class InputSynthesize {
    private final AudioEncoding encoding;
    private final Integer sampleRate;
    private final String text;
    private final boolean useCache;
    private final SythesizeVoiceBase voice;

    // Arguments whose bit is set in mask fall back to their default value.
    public InputSynthesize(String text, SythesizeVoiceBase voice, boolean useCache, AudioEncoding encoding, Integer sampleRate, int mask, DefaultConstructorMarker marker) {
        // Bit 4 defaults useCache to false, 8 sets encoding to MP3 and 16 sets sampleRate to null;
        // text and voice have no bit. Mask 28 sets all three.
        this(text, voice, (mask & 4) != 0 ? false : useCache, (mask & 8) != 0 ? AudioEncoding.MP3 : encoding, (mask & 16) != 0 ? null : sampleRate);
    }

    public final AudioEncoding getEncoding() {
        return this.encoding;
    }

    public final Integer getSampleRate() {
        return this.sampleRate;
    }

    public final boolean getUseCache() {
        return this.useCache;
    }

    /**
     * Throws for any voice subclass other than the two handled here, and when the resolved name is
     * null.
     */
    public final String getVoiceName() {
        String name;
        if (this.voice instanceof SythesizeVoice) {
            name = ((SythesizeVoice) this.voice).getVoice().getName();
        } else if (this.voice instanceof SythesizeVoiceName) {
            name = ((SythesizeVoiceName) this.voice).getName();
        } else {
            throw new NoWhenBranchMatchedException();
        }
        if (name != null) {
            return name;
        }
        throw new RuntimeException("Voice name must be provided to synthesize");
    }

    public final String getText() {
        return this.text;
    }

    public final SythesizeVoiceBase getVoice() {
        return this.voice;
    }

    public InputSynthesize(String text, SythesizeVoiceBase voice, boolean useCache, AudioEncoding encoding, Integer sampleRate) {
        this.text = text;
        this.voice = voice;
        this.useCache = useCache;
        this.encoding = encoding;
        this.sampleRate = sampleRate;
    }

    /**
     * Only text and voice name feed the hash, so inputs that differ only in encoding, sample rate
     * or cache flag give the same value; throws whenever getVoiceName throws.
     */
    public int hashCode() {
        return this.text.hashCode() ^ getVoiceName().hashCode();
    }
}
