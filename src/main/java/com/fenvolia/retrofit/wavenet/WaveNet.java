/*
 * Front end for text-to-speech: it lists voices grouped by language and turns an InputSynthesize
 * into base64 audio, then into bytes, a file or playback. Each public method wraps blocking work
 * in an Rx type through RxUtils. Every synthesis path goes through synthesizeBase64, which reads
 * and writes an on-disk cache keyed by the input's hash when useCache is set. The Retrofit client
 * comes lazily from the shared APIWaveNet singleton, and the constructor's API key is sent with
 * every call.
 */
package com.fenvolia.retrofit.wavenet;

import android.content.Context;
import android.media.MediaPlayer;

import com.fenvolia.common.CommonAndroidUtils;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.io.FilesKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.text.StringsKt;

import app.rx.RxUtils;

public final class WaveNet {
    private final String apiKey;
    private final Context context;
    /**
     * Resolves to APIWaveNet's shared client the first time getClient reads it.
     */
    private final Lazy client$delegate;

    public WaveNet(Context context, String apiKey) {
        this.context = context;
        this.apiKey = apiKey;
        this.client$delegate = LazyKt.lazy(() -> client_delegate$lambda$0());
    }

    public WaveNet(Context context, String apiKey, int mask, DefaultConstructorMarker marker) {
        // Bit 2 replaces the given key with a fixed literal; context has no bit.
        this(context, (mask & 2) != 0 ? "blablalba" : apiKey);
    }

    /**
     * Used by synthesizeToBytes's mapping step; passes the string to the helper's string-to-bytes
     * conversion.
     */
    public static byte[] toBytes(String base64) {
        return synthesizeToBytes$lambda$0(base64);
    }

    private static final APIWaveNet client_delegate$lambda$0() {
        return APIWaveNet.COMPANION.getClient();
    }

    private final APIWaveNet getClient() {
        return (APIWaveNet) this.client$delegate.getValue();
    }

    public final String getApiKey() {
        return this.apiKey;
    }

    public final Context getContext() {
        return this.context;
    }

    private final File getCacheFile(InputSynthesize input) {
        // The file name is the decimal text of input.hashCode(), so it depends only on the text
        // and the voice name.
        return CommonAndroidUtils.getCacheFile$default(this.context, String.valueOf(input.hashCode()), null, 2, null);
    }

    private static final WaveNetVoiceList getVoices$lambda$0(WaveNet net) {
        // Blocks the calling thread until the voice list arrives; getVoices runs this inside
        // RxUtils.runInBackground.
        Voice[] voices = net.getClient().voices(net.apiKey).blockingGet().getVoices();
        if (voices == null) {
            throw new RuntimeException("No voices returned from WaveNet");
        }
        ArrayList<Voice> waveNetVoices = new ArrayList<>();
        // Only names containing "Wavenet" pass, so every kept voice has a non-null name to group
        // by.
        for (Voice voice : voices) {
            if (voice.isWaveNet()) {
                waveNetVoices.add(voice);
            }
        }
        // Group the voices by language code, keeping the order in which they arrived.
        Map<String, List<Voice>> voicesByLanguage = new LinkedHashMap<>();
        for (Voice voice : waveNetVoices) {
            String languageCodeFromName = voice.getLanguageCodeFromName();
            List<Voice> group = voicesByLanguage.get(languageCodeFromName);
            if (group == null) {
                group = new ArrayList<>();
                voicesByLanguage.put(languageCodeFromName, group);
            }
            group.add(voice);
        }
        Collection<WaveNetVoiceLanguage> languages = new ArrayList<>(voicesByLanguage.size());
        for (Map.Entry<String, List<Voice>> entry : voicesByLanguage.entrySet()) {
            String key = entry.getKey();
            if (key == null) {
                throw new RuntimeException("Voice must have language code");
            }
            Voice[] variations = entry.getValue().toArray(new Voice[0]);
            // For example, en-US-Wavenet-A, en-GB-Wavenet-A and en-US-Wavenet-B give two entries:
            // en-US holding A and B, then en-GB holding A.
            languages.add(new WaveNetVoiceLanguage(key, variations));
        }
        WaveNetVoiceList voiceList = new WaveNetVoiceList();
        voiceList.addAll(languages);
        return voiceList;
    }

    private final Single<String> synthesizeBase64(InputSynthesize input) {
        return RxUtils.runInBackground(() -> synthesizeBase64$lambda$0(input, this));
    }

    private static final String synthesizeBase64$lambda$0(InputSynthesize input, WaveNet net) {
        // A cached file with content returns at once without a network call; a missing or empty
        // file falls through to a fresh request.
        if (input.getUseCache()) {
            File cacheFile = net.getCacheFile(input);
            if (cacheFile.exists() && cacheFile.length() > 0L) {
                return CommonAndroidUtils.getToBase64(FilesKt.readBytes(cacheFile));
            }
        }
        // SSML input goes in the second slot, plain text in the first.
        Pair<String, String> content;
        // The prefix test is case-sensitive: text starting with "<speak" is sent as SSML, and
        // anything else, including text with leading whitespace, is sent as plain text.
        if (StringsKt.startsWith(input.getText(), "<speak", false)) {
            content = new Pair<>(null, input.getText());
        } else {
            content = new Pair<>(input.getText(), null);
        }
        String text = content.component1();
        String ssml = content.component2();
        String voiceName = input.getVoiceName();
        // A throwaway Voice reuses the name parser to get the language code, e.g. "en-US" from
        // "en-US-Wavenet-A"; getVoiceName has already thrown if there is no name.
        String languageCodeFromName = new Voice(null, voiceName, null, 4, null).getLanguageCodeFromName();
        // Mask 14 clears pitch, speaking rate and volume gain but keeps the input's encoding and
        // sample rate; mask 4 leaves the request voice without a gender. blockingGet waits for the
        // response on the current thread.
        String audioContent = net.getClient()
                .synthesize(net.apiKey,
                        new RequestSynthesize(new AudioConfig(input.getEncoding(), null, null, null,
                                input.getSampleRate(), 14, null), new Input(text, ssml),
                                new Voice(languageCodeFromName, voiceName, null, 4, null))).blockingGet().getAudioContent();
        if (audioContent == null) {
            throw new RuntimeException("Couldn't get Wavenet Response");
        }
        if (input.getUseCache()) {
            // The cache is written only after a non-null response, because a failed call throws
            // before reaching this line.
            net.toBytesFile(audioContent, net.getCacheFile(input));
        }
        return audioContent;
    }

    private static final Unit synthesizeOutLoud$lambda$0(WaveNet net, InputSynthesize input) {
        // Waits for synthesis, whether served from the cache or fetched, before creating the
        // player, then blocks until playback's Single completes.
        String base64 = net.synthesizeBase64(input).blockingGet();
        MediaPlayer player = new MediaPlayer();
        Objects.requireNonNull(base64);
        CommonAndroidUtils.setDataSourceFromBase64(player, base64);
        CommonAndroidUtils.play(player).blockingGet();
        return Unit.INSTANCE;
    }

    private static final byte[] synthesizeToBytes$lambda$0(String base64) {
        return CommonAndroidUtils.stringToBytes(base64);
    }

    private static final Unit synthesizeToFile$lambda$0(WaveNet net, InputSynthesizeFile input) {
        // InputSynthesizeFile always has useCache false, so this path neither reads nor writes the
        // cache; it writes only the target file.
        String base64 = net.synthesizeBase64(input).blockingGet();
        net.toBytesFile(base64, input.getFile());
        return Unit.INSTANCE;
    }

    private final void toBytesFile(String base64, File file) {
        FilesKt.writeBytes(file, Objects.requireNonNull(CommonAndroidUtils.stringToBytes(base64)));
    }

    public final Single<byte[]> synthesizeToBytes(InputSynthesize input) {
        Single<String> base64 = synthesizeBase64(input);
        // Conversion happens in map after the base64 Single succeeds; an error from synthesis
        // passes through without conversion.
        Function1 transformer = value -> toBytes((String) value);
        Single<byte[]> map = base64.map(value -> synthesizeToBytes$lambda$1(transformer, value));
        return map;
    }

    private static final byte[] synthesizeToBytes$lambda$1(Function1 function1, Object obj) {
        return (byte[]) function1.invoke(obj);
    }

    public final Completable synthesizeToFile(InputSynthesizeFile input) {
        // Wraps the blocking steps, synthesize and then write the file, in a Completable.
        return RxUtils.completableFromRunnable(() -> synthesizeToFile$lambda$0(this, input));
    }

    public final Completable synthesizeOutLoud(InputSynthesize input) {
        return RxUtils.completableFromRunnable(() -> synthesizeOutLoud$lambda$0(this, input));
    }

    public final Single<WaveNetVoiceList> getVoices() {
        return RxUtils.runInBackground(() -> getVoices$lambda$0(this));
    }
}
