package remote;

import binder.BinderBase;

/**
 * Abstract base for service stubs; it adds nothing to BinderBase.
 */
public abstract class ServiceStub extends BinderBase {
}
