/*
 * Returns a new, empty Person.Builder for the caller to configure.
 */
package com.fenvolia.common8;

import android.app.Person;

public abstract class PersonBuilderFactory {


    public static Person.Builder createBuilder() {
        return new Person.Builder();
    }
}
