package com.fenvolia.common.viewmodel;

import androidx.lifecycle.P_2;

/**
 * Adds nothing to its superclass.
 */
public final class ViewModelFactory extends P_2 {
}
