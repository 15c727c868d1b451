/*
 * Empty abstract base type with no members, so it gives subclasses nothing to implement.
 */
package com.fenvolia.autoremote.httpserver;

public abstract class HttpHandlerBase {
}
