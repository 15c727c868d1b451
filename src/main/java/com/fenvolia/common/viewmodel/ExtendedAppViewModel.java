/*
 * Abstract AppViewModel subtype that only forwards the Application to its parent constructor.
 */
package com.fenvolia.common.viewmodel;

import android.app.Application;

public abstract class ExtendedAppViewModel extends AppViewModel implements ExtendedViewModel {
    public ExtendedAppViewModel(Application app) {
        super(app);
    }
}
