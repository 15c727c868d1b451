/*
 * Injection contract that the application component implements for AutoRemote.
 */
package com.fenvolia.autoremote;

public interface AutoRemoteInjector {
    void inject(AutoRemote application);
}
