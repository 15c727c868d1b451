/*
 * Retrofit interface for the text-to-speech service at the annotated base URL: one call posts a
 * synthesis request and the other lists voices, both sending the API key as the "key" query
 * parameter and returning a Single.
 */
package com.fenvolia.retrofit.wavenet;

import androidx.annotation.Keep;

import com.fenvolia.retrofit.Client;
import com.fenvolia.retrofit.annotation.RetrofitFenvolia;

import io.reactivex.rxjava3.core.Single;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

@RetrofitFenvolia(
        BaseUrl = "https://texttospeech.googleapis.com/v1/",
        ServiceName = "WaveNet"
)
@Keep
public interface APIWaveNet {
    Companion COMPANION = Companion.INSTANCE;

    /**
     * The "./" prefix stops "text:" from being read as a URL scheme, so the path stays relative to
     * the base URL.
     */
    @POST("./text:synthesize")
    Single<ResponseSynthesize> synthesize(@Query("key") String key, @Body RequestSynthesize requestSynthesize);

    @GET("voices")
    Single<ResponseVoices> voices(@Query("key") String key);

    final class Companion {
        static final Companion INSTANCE = new Companion();
        /**
         * Built once when Companion is first initialized; every getClient call returns this same
         * instance.
         */
        private static final APIWaveNet client = (APIWaveNet) Client.getClient(new ClientArgsWaveNet());

        private Companion() {
        }

        public final APIWaveNet getClient() {
            return client;
        }
    }
}
