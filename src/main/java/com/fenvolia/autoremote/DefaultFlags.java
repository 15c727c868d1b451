/*
 * Holds a single Boolean constant whose value is false.
 */
package com.fenvolia.autoremote;

public abstract class DefaultFlags {
    public static final Boolean FALSE_FLAG = false;
}
