package com.fenvolia.common8;

public class ExceptionNotificationInfoMessaging extends RuntimeException {
    public ExceptionNotificationInfoMessaging(String message) {
        super(message);
    }
}
