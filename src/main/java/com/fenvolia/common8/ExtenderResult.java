package com.fenvolia.common8;

/** Whether a NotificationExtender changed the notification builder. */
public class ExtenderResult {
    private final boolean extended;

    public ExtenderResult(boolean extended) {
        this.extended = extended;
    }

    public boolean isExtended() {
        return extended;
    }
}
