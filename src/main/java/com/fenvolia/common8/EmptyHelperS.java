/*
 * Declares an empty abstract class with no members, which cannot be instantiated.
 */
package com.fenvolia.common8;

public abstract class EmptyHelperS {
}
