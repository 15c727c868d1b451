/*
 * A list of License objects with typed overloads. The Object overrides reject anything that is not
 * a License before delegating to the ArrayList behavior, and get(String) looks up a device
 * identifier by key.
 */
package com.fenvolia.retrofit.direct;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

public final class LicenseList extends ArrayList<License> {
    public LicenseList() {
    }

    public LicenseList(int initialCapacity) {
        super(initialCapacity);
    }

    public LicenseList(List<License> licenses) {
        super(licenses);
    }

    public int getSize() {
        return super.size();
    }

    /**
     * Returns the androidId of the first license whose key equals the argument, which can itself
     * be null. Throws NoSuchElementException when no key matches.
     */
    public final String get(String key) {
        Intrinsics.checkNotNullParameter(key, "key");
        for (License license : this) {
            if (Intrinsics.areEqual(license.getKey(), key))
                return license.getAndroidId();
        }
        throw new NoSuchElementException("Collection contains no element matching the predicate.");
    }


    public boolean contains(License license) {
        return super.contains(license);
    }

    @Override
    public final boolean contains(Object o) {
        // instanceof is false for null, so contains(null) returns false even if the list holds a
        // null entry.
        if (!(o instanceof License)) return false;
        return contains((License) o);
    }

    public int indexOf(License license) {
        return super.indexOf(license);
    }

    @Override
    public final int indexOf(Object o) {
        // Non-License arguments, including null, report -1 without searching.
        if (!(o instanceof License)) return -1;
        return indexOf((License) o);
    }

    public int lastIndexOf(License license) {
        return super.lastIndexOf(license);
    }

    @Override
    public final int lastIndexOf(Object o) {
        // Same rule as indexOf: non-License arguments give -1.
        if (!(o instanceof License)) return -1;
        return lastIndexOf((License) o);
    }

    /**
     * Removes by position, which keeps it apart from remove(License), which removes by equality.
     */
    public final License removeLicenseAt(int i) {
        return this.removeAt(i);
    }

    public License removeAt(int i) {
        // Throws IndexOutOfBoundsException for an index outside 0 to size - 1.
        return super.remove(i);
    }

    public boolean remove(License license) {
        return super.remove(license);
    }

    @Override
    public final boolean remove(Object o) {
        // Non-License arguments return false and leave the list unchanged.
        if (!(o instanceof License)) return false;
        return remove((License) o);
    }

    @Override
    public final int size() {
        // getSize calls super.size(), so this override does not recurse.
        return getSize();
    }
}
