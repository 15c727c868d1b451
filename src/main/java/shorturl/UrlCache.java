/*
 * Holds two private maps, each starting empty; a new instance is passed to the PreferenceDelegate
 * behind ShortUrlExpander.savedLongUrls.
 */
package shorturl;

import java.util.HashMap;

public final class UrlCache {

    private HashMap longUrlCache = new HashMap<>();

    private HashMap shortUrlCache = new HashMap<>();
}
