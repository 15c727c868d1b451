package com.fenvolia.common;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import x6.o_2;
import x6.p_2;
import x6.r_2;

public abstract class TextToSpeechHelper extends UtteranceProgressListener implements TextToSpeech.OnInitListener {
    public static o_2 createTts(Context context) {
       // Emits the engine only after onInit reports SUCCESS. Any other status ends with an error
       // instead. Each call of a creates a new TextToSpeech.
       return o_2.d(new r_2() {

          private TextToSpeech tts;

           @Override
           public void a(p_2 emitter) {
               tts = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
                   @Override
                   public void onInit(int status) {
                       if (status != TextToSpeech.SUCCESS) {
                           emitter.onError(new RuntimeException("Couldn't initialize TTS"));
                           return;
                       }
                       emitter.onSuccess(tts);
                   }
               });
           }
       });
    }
}
