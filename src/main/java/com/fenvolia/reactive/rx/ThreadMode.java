/*
 * Two thread choices, main and background, as plain constants.
 */
package com.fenvolia.reactive.rx;

public enum ThreadMode {
    Main,
    Background
}
