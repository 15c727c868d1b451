/*
 * Retrofit interface for the server's short URL endpoint. Both calls POST to the same "shorturl"
 * path relative to ShortUrlClientArgs' base URL and differ only in request and response body
 * types. Each returns a single-value RxJava result.
 */
package shorturl;

import com.fenvolia.servershared.shorturl.LongenUrlRequest;
import com.fenvolia.servershared.shorturl.LongenUrlResponse;
import com.fenvolia.servershared.shorturl.ShortenUrlRequest;
import com.fenvolia.servershared.shorturl.ShortenUrlResponse;
import io.reactivex.rxjava3.core.Single;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ShortUrlApi {
    @POST("shorturl")
    Single<ShortenUrlResponse> shortenUrl(@Body ShortenUrlRequest shortenUrlRequest);

    @POST("shorturl")
    Single<LongenUrlResponse> longenUrl(@Body LongenUrlRequest longenUrlRequest);
}
