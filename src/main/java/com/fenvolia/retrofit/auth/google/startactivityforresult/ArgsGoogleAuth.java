package com.fenvolia.retrofit.auth.google.startactivityforresult;

import com.fenvolia.retrofit.annotation.AuthorizationGoogle;
import com.fenvolia.retrofit.annotation.RetrofitFenvolia;

/** What a Google sign-in asks for: the API's service name and its OAuth scopes. */
public final class ArgsGoogleAuth {
    public final Class<?> apiClass;
    public final String serviceName;
    public final String[] scopes;

    private ArgsGoogleAuth(Class<?> apiClass, String serviceName, String[] scopes) {
        this.apiClass = apiClass;
        this.serviceName = serviceName;
        this.scopes = scopes;
    }

    public static ArgsGoogleAuth getFromAPI(Class<?> apiClass) {
        RetrofitFenvolia service = apiClass.getAnnotation(RetrofitFenvolia.class);
        AuthorizationGoogle auth = apiClass.getAnnotation(AuthorizationGoogle.class);
        return new ArgsGoogleAuth(apiClass, service == null ? apiClass.getSimpleName() : service.ServiceName(), auth == null ? new String[0] : auth.Scopes());
    }
}
