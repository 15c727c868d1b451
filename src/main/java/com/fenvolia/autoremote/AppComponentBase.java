/*
 * Abstract base for the activity-scoped component, combining the devices, log and main screen
 * activity hooks with the view model factory entry points.
 */
package com.fenvolia.autoremote;

import components.ActivityScopedComponent;

import app.devices.ui.DeviceActivityInitializer;

import generated.GeneratedComponentMarker;

import app.logs.LogActivityBinder;

import app.mainscreen.MainScreenCallback;

import viewmodels.ActivityViewModelEntryPoint;
import viewmodels.ViewModelFactories;

public abstract class AppComponentBase implements DeviceActivityInitializer, LogActivityBinder, MainScreenCallback, ActivityScopedComponent, ViewModelFactories.ActivityFactoryEntryPoint, ActivityViewModelEntryPoint, GeneratedComponentMarker {
}
