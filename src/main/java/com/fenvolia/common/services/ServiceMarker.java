/*
 * Declares an empty abstract class with no members or behaviour.
 */
package com.fenvolia.common.services;

public abstract class ServiceMarker {
}
