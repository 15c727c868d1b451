package components;

import dagger.hilt.android.components.ActivityRetainedComponent;

public interface RetainedScopedComponent extends ActivityRetainedComponent {
}
