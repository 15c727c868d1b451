/*
 * An empty, final ViewModel subclass with no state or behavior of its own.
 */
package com.fenvolia.common.viewmodel;

import androidx.lifecycle.ViewModel;

public final class ViewModelFactory extends ViewModel {
}
