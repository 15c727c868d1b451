package shorturl;

import com.fenvolia.servershared.shorturl.LongenUrlRequest;
import com.fenvolia.servershared.shorturl.LongenUrlResponse;
import com.fenvolia.servershared.shorturl.ShortenUrlRequest;
import com.fenvolia.servershared.shorturl.ShortenUrlResponse;

/**
 * Both calls use the same "shorturl" path and differ only in their request and response types.
 */
public interface ShortUrlApi {
    @U7.o_2("shorturl")
    x6.o_2<ShortenUrlResponse> shortenUrl(@U7.a_2 ShortenUrlRequest shortenUrlRequest);

    @U7.o_2("shorturl")
    x6.o_2<LongenUrlResponse> longenUrl(@U7.a_2 LongenUrlRequest longenUrlRequest);
}
