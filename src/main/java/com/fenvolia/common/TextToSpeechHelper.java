/*
 * Wraps creation of a TextToSpeech engine in an RxJava Single that emits the engine once its init
 * callback reports success. Each subscription creates its own engine. An init failure, or disposal
 * before init finishes, shuts that engine down, and the Single errors only if it is still
 * subscribed.
 */
package com.fenvolia.common;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleEmitter;
import io.reactivex.rxjava3.core.SingleOnSubscribe;

public abstract class TextToSpeechHelper extends UtteranceProgressListener implements TextToSpeech.OnInitListener {
    public static Single createTts(Context context) {
       return Single.create(new SingleOnSubscribe() {

          // Kept in a field so the init listener can reach the engine; the null check below covers
          // a callback that arrives before this is assigned.
          private TextToSpeech tts;

           @Override
           public void subscribe(SingleEmitter emitter) {
               tts = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
                   @Override
                   public void onInit(int status) {
                       // An engine that nobody will receive is shut down; tryOnError is a no-op once
                       // disposed.
                       if (emitter.isDisposed() || status != TextToSpeech.SUCCESS) {
                           if (tts != null) {
                               tts.shutdown();
                           }
                           emitter.tryOnError(new RuntimeException("Couldn't initialize TTS"));
                           return;
                       }
                       // On success the subscriber receives the engine and from then on owns its
                       // shutdown; nothing in this Single releases it.
                       emitter.onSuccess(tts);
                   }
               });
           }
       });
    }
}
