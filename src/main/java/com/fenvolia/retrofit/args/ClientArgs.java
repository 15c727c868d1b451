package com.fenvolia.retrofit.args;

/** What a Retrofit client is made for: the server's base URL and the service interface. */
public abstract class ClientArgs {
    public abstract String getBaseUrl();

    public abstract Class getServiceClass();
}
