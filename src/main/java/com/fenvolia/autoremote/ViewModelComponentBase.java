/*
 * Abstract base for the view-model-scoped component, exposing the map of view model providers.
 */
package com.fenvolia.autoremote;

import components.ViewModelScopedComponent;

import generated.GeneratedComponentMarker;

import viewmodels.ViewModelFactoryEntryPoints;

public abstract class ViewModelComponentBase implements ViewModelScopedComponent, ViewModelFactoryEntryPoints.ViewModelMapEntryPoint, GeneratedComponentMarker {

}
