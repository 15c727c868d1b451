package generated;

import dagger.hilt.internal.GeneratedComponentManager;

/** A holder of the component that Hilt's managers look up. */
public interface ComponentManagerHolder extends GeneratedComponentManager<Object> {
}
