package functions;

import callbacks.ValueSupplier;

/** Supplies the installed apps (a Single of InstalledApps). */
public interface AppsSupplier extends ValueSupplier {
}
