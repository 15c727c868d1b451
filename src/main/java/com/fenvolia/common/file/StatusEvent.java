package com.fenvolia.common.file;

/** Posted on the EventBus while a background upload starts (running) or fails (not running). */
public class StatusEvent {
    public final String status;
    public final boolean running;

    public StatusEvent(String status, boolean running) {
        this.status = status;
        this.running = running;
    }
}
