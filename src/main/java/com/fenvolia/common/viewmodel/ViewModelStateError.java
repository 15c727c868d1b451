package com.fenvolia.common.viewmodel;

/** An error a screen state hands to its activity once (see ViewModelStateHolder.getError). */
public class ViewModelStateError {
}
