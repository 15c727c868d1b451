/*
 * Declares the public constant 1 and a private array holding that single value.
 */
package common;

public abstract class Defaults {
    public static final int DEFAULT_VALUE = 1;
    private static final int[] DEFAULT_VALUES = new int[]{ DEFAULT_VALUE };
}
