package com.fenvolia.retrofit.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** The Google OAuth scopes an API needs. */
@Retention(RetentionPolicy.RUNTIME)
public @interface AuthorizationGoogle {
    String[] Scopes();
}
