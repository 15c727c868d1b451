/*
 * Declares an empty abstract base with no members or behavior.
 */
package com.fenvolia.common.viewmodel;

public abstract class ViewModelStub {
}
