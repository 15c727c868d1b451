package generated;

import dagger.hilt.internal.GeneratedComponent;

public interface GeneratedComponentMarker extends GeneratedComponent {
}
