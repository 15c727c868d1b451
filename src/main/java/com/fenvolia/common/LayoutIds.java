/*
 * Holds two fixed integer layout resource identifiers as compile-time constants.
 */
package com.fenvolia.common;

public abstract class LayoutIds {
    public static final int mainLayout = 2130903058;
    public static final int secondaryLayout = 2130903059;
}
