package com.fenvolia.common.viewmodel;

import java.util.Collection;

public interface ItemListActions extends AppContextProvider {

    /**
     * Each call returns an x6.a_2 whose value comes from the implementation.
     */
    x6.a_2 addAll(Collection items);

    x6.a_2 ignoreItems(Collection items);

    x6.a_2 removeItem(Object item);

    x6.a_2 replaceAll(Collection items);
}
