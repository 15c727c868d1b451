/*
 * Concurrent map from weak identity keys of throwables to lists of their suppressed throwables.
 * Each lookup first purges entries whose throwables were collected. It then returns the existing
 * list or inserts a new one.
 */
package common;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

final class ThrowableSuppressionMap {
    private final ConcurrentHashMap map = new ConcurrentHashMap(16, 0.75f, 10);
    private final ReferenceQueue queue = new ReferenceQueue();

    public final List getOrCreateList(Throwable key, boolean create) {
        // Drop entries whose throwables have been garbage collected.
        while (true) {
            Reference ref = queue.poll();
            if (ref == null) {
                break;
            }
            map.remove(ref);
        }

        // This probe key has no queue, so it is never enqueued; only keys stored in the map are
        // registered for cleanup.
        WeakIdentityKey lookupKey = new WeakIdentityKey(key, null);
        List result = (List) map.get(lookupKey);
        if (result != null) {
            return result;
        }

        Vector newList = new Vector(2);
        WeakIdentityKey realKey = new WeakIdentityKey(key, queue);
        // putIfAbsent settles races: if another thread stored a list first, that list is returned
        // and the new one is dropped.
        List previous = (List) map.putIfAbsent(realKey, newList);
        if (previous == null) {
            return newList;
        }
        return previous;
    }
}
