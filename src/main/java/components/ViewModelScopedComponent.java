package components;

import dagger.hilt.android.components.ViewModelComponent;

public interface ViewModelScopedComponent extends ViewModelComponent {
}
