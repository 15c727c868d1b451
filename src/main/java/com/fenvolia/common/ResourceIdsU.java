/*
 * Holds a single fixed integer resource identifier as a compile-time constant.
 */
package com.fenvolia.common;

public abstract class ResourceIdsU {
    public static final int resourceId = 2131820554;
}
