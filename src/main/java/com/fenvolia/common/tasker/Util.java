package com.fenvolia.common.tasker;

/** Helpers for Tasker-style message texts. */
public class Util {
    public static MessageAndCommand getMessageAndCommand(String text) {
        return new MessageAndCommand(text);
    }
}
