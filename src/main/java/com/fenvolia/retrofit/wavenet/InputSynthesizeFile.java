/*
 * A synthesis job that also names the file the audio bytes are written to; mask 28 fixes useCache
 * to false, encoding to MP3 and sample rate to null.
 */
package com.fenvolia.retrofit.wavenet;

import java.io.File;

public final class InputSynthesizeFile extends InputSynthesize {
    private final File file;

    public final File getFile() {
        return this.file;
    }

    public InputSynthesizeFile(String text, SythesizeVoiceBase voice, File file) {
        super(text, voice, false, null, null, 28, null);
        this.file = file;
    }
}
