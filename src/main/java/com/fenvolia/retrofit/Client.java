package com.fenvolia.retrofit;

import com.fenvolia.common.GsonProvider;
import com.fenvolia.retrofit.args.ClientArgs;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/** Retrofit clients: JSON bodies through Gson, calls as RxJava 3 types. */
public abstract class Client {
    public static Object getClient(ClientArgs args) {
        String baseUrl = args.getBaseUrl();
        return new Retrofit.Builder()
                .baseUrl(baseUrl.endsWith("/") ? baseUrl : baseUrl + "/")
                .addConverterFactory(GsonConverterFactory.create(GsonProvider.getGson()))
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .build()
                .create(args.getServiceClass());
    }
}
