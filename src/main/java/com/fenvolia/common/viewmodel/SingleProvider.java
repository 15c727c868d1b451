/*
 * Supplies a Single on each get call; the repository subscribes to what it returns.
 */
package com.fenvolia.common.viewmodel;

import io.reactivex.rxjava3.core.Single;

public interface SingleProvider {
    Single get();
}
