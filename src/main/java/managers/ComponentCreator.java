package managers;

import dagger.hilt.android.internal.managers.ComponentSupplier;

public interface ComponentCreator extends ComponentSupplier {
}
