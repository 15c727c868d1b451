/*
 * Body of the synthesis POST, combining audio settings, the text or SSML input, and the voice;
 * WaveNet builds one for each uncached call.
 */
package com.fenvolia.retrofit.wavenet;

public final class RequestSynthesize {
    private final AudioConfig audioConfig;
    private final Input input;
    private final Voice voice;

    public final AudioConfig getAudioConfig() {
        return this.audioConfig;
    }

    public final Input getInput() {
        return this.input;
    }

    public final Voice getVoice() {
        return this.voice;
    }

    public RequestSynthesize(AudioConfig audioConfig, Input input, Voice voice) {
        this.audioConfig = audioConfig;
        this.input = input;
        this.voice = voice;
    }
}
