package com.fenvolia.autoremote;

/** Names the app's icon set: icon lookups and pickers list the drawables of this class's package. */
public abstract class AbstractEventBase {
}
