/*
 * Abstract base that passes the Application to BaseListViewModel and declares ExtendedViewModel.
 */
package com.fenvolia.common.viewmodel;

import android.app.Application;

public abstract class AppViewModel extends BaseListViewModel implements ExtendedViewModel {
    public AppViewModel(Application app) {
        super(app);
    }
}
