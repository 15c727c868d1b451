/*
 * Abstract base whose constructor passes a descriptor string straight to its superclass.
 */
package remote;

import com.google.android.gms.internal.base.zab;

public abstract class ServiceStub extends zab {
    protected ServiceStub(String descriptor) { super(descriptor); }
}
