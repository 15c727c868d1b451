/*
 * Abstract class with no members, usable only as a base type.
 */
package com.fenvolia.autoremote;

public abstract class EmptyBase {
}
