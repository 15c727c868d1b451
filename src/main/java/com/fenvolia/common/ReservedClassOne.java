/*
 * Declares an empty abstract class with no members, which therefore cannot be instantiated.
 */
package com.fenvolia.common;

public abstract class ReservedClassOne {}
