/*
 * Holds one static method whose body does nothing when called.
 */
package com.fenvolia.common8;

public abstract class NoOpHelper {

    public static void noOp() {
    }
}
