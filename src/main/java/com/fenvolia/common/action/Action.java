package com.fenvolia.common.action;

import callbacks.ResultCallback;

public interface Action<T> extends ResultCallback<T> {
}
