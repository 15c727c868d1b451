/*
 * Application-level component base: injects the application and hands out retained component
 * builders.
 */
package com.fenvolia.autoremote;

import generated.GeneratedComponentMarker;

import managers.ComponentBuilderEntryPoints;

public abstract class ApplicationComponentBase implements AutoRemoteInjector, ComponentBuilderEntryPoints.RetainedBuilderEntryPoint, GeneratedComponentMarker {
}
