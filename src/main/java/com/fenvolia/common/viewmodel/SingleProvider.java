package com.fenvolia.common.viewmodel;

import x6.o_2;

/**
 * get() is called again for every load, refresh or fetch that uses this provider.
 */
public interface SingleProvider {
    o_2 get();
}
