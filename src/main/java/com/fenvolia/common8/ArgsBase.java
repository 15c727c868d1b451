/*
 * Abstract base with only a public no-argument constructor.
 */
package com.fenvolia.common8;

public abstract class ArgsBase {
    public ArgsBase() {
    }
}
