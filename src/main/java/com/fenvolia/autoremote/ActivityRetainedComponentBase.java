/*
 * Abstract base for the activity-retained scope component, joining the retained scope, its
 * lifecycle entry point and the activity builder entry point.
 */
package com.fenvolia.autoremote;

import components.RetainedScopedComponent;

import generated.GeneratedComponentMarker;

import managers.ComponentBuilderEntryPoints;
import managers.RetainedComponentManager;

public abstract class ActivityRetainedComponentBase implements RetainedScopedComponent, RetainedComponentManager.RetainedLifecycleEntryPoint, ComponentBuilderEntryPoints.ActivityBuilderEntryPoint, GeneratedComponentMarker {
}
