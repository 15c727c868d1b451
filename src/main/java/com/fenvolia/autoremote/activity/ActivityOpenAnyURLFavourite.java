/*
 * Does the same forwarding as its parent, but to the favourite URL target.
 */
package com.fenvolia.autoremote.activity;

public class ActivityOpenAnyURLFavourite extends ActivityOpenAnyURL {
    @Override
    protected Class getTargetClass() {
        return ActivityRemoteIntentUrlFavourite.class;
    }
}
