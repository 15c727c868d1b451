/*
 * Weak reference usable as a hash key by identity. The hash is the referent's identity hash,
 * captured at construction so it stays fixed after the referent is collected.
 */
package common;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

final class WeakIdentityKey extends WeakReference {
    private final int identityHash;

    public WeakIdentityKey(Throwable referent, ReferenceQueue queue) {
        super(referent, queue);
        if (referent == null) {
            throw new NullPointerException("The referent cannot be null");
        }
        this.identityHash = System.identityHashCode(referent);
    }

    @Override
    public final boolean equals(Object obj) {
        // The exact class is required. The same-instance check follows, so an enqueued key still
        // matches its own map entry after its referent is cleared, which the purge loop's remove
        // relies on.
        if (obj == null || obj.getClass() != WeakIdentityKey.class) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        WeakIdentityKey other = (WeakIdentityKey) obj;
        // Both the hash and the referent identity must match; the hash check is the cheaper first
        // filter.
        return identityHash == other.identityHash && get() == other.get();
    }

    @Override
    public final int hashCode() {
        return identityHash;
    }
}
