// Stand-in for the old support library's LruCache (not served), which the job queue's SQLite queue uses.
package android.support.v4.util;

public class LruCache<K, V> extends android.util.LruCache<K, V> {
    public LruCache(int maxSize) {
        super(maxSize);
    }
}
