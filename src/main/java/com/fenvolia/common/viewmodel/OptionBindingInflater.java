package com.fenvolia.common.viewmodel;

import androidx.lifecycle.ViewModel;

/** The model of the options sheet's adapter: its rows are bound from the options alone. */
final class OptionBindingInflater extends ViewModel {
}
