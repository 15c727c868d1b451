package com.fenvolia.retrofit.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Where an API is served and the name shown for it. */
@Retention(RetentionPolicy.RUNTIME)
public @interface RetrofitFenvolia {
    String BaseUrl();

    String ServiceName();
}
