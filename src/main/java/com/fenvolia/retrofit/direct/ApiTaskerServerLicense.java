/*
 * Declares the license server endpoints as a Retrofit interface returning RxJava Singles.
 * Companion builds one client when its class is initialized, using Client.getClient with
 * ClientArgsTaskerServerLicense. Callers reach that client through companion.getClient().
 */
package com.fenvolia.retrofit.direct;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import androidx.annotation.Keep;

import com.fenvolia.retrofit.Client;
import com.fenvolia.retrofit.annotation.RetrofitFenvolia;

import io.reactivex.rxjava3.core.Single;

@Keep
@RetrofitFenvolia(
        BaseUrl = "https://licenseserver.example/_ah/api/license/v1/",
        ServiceName = "TaskerLicenseServer"
)
public interface ApiTaskerServerLicense {

    Companion companion = Companion.INSTANCE;

    final class Companion {
        public final ApiTaskerServerLicense getClient() {
            return client;
        }

        private final ApiTaskerServerLicense client;

        /**
         * Created during class initialization of Companion, so the client is built once and
         * shared.
         */
        static final Companion INSTANCE = new Companion();

        private Companion() {
            // The cast throws ClassCastException if the returned object does not implement this
            // interface.
            Object o = Client.getClient(new ClientArgsTaskerServerLicense());
            client = (ApiTaskerServerLicense) o;
        }
    }

    /**
     * The key goes into the path and the device identifier into the androidId query parameter.
     */
    @GET("check/{key}")
    Single<ResponseTaskerServerLicense> check(
            @Path("key") String key,
            @Query("androidId") String androidId
    );

    @GET("check")
    Single<ResponseLicenseList> getAll();

    @GET("generate/{number}")
    Single<ResponseGeneratedLicenses> generate(
            @Path("number") int number
    );

    @GET("reset/{key}")
    Single<ResponseTaskerServerLicense> reset(
            @Path("key") String key
    );

    /**
     * Unlike the other calls, this uses POST, sending the key array and secret in the body.
     */
    @POST("delete")
    Single<ResponseTaskerServerLicense> delete(
            @Body RequestDeleteLicenses request
    );
}
