package functions;

import callbacks.ResultFunction;

/** Turns an item into what a list shows (or a test answer). */
public interface ItemConverter extends ResultFunction {
}
