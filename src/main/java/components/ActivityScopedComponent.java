package components;

import dagger.hilt.android.components.ActivityComponent;

public interface ActivityScopedComponent extends ActivityComponent {
}
