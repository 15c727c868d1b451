/*
 * Base for notification argument objects. Each subclass supplies the extender that renders it.
 */
package com.fenvolia.common8;

public abstract class NotificationArgs {
    /**
     * Records the runtime subclass name when the object is created.
     */
    private final String className = this.getClass().getName();

    public abstract NotificationExtender getExtender(NotificationInfo notificationInfo);
}
