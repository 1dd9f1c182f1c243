package com.taldatec.mobo;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Enum singleton whose static block builds the shared Retrofit with Gson conversion.
 */
public enum AdServerClient {
    INSTANCE;

    public static Retrofit retrofit;

    static {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        TimeUnit unit = TimeUnit.SECONDS;
        // Sets three 10-second timeouts on the builder.
        builder.x = okhttp3.internal.d.c(10L, unit);
        builder.w = okhttp3.internal.d.c(10L, unit);
        builder.y = okhttp3.internal.d.c(10L, unit);
        OkHttpClient client = new OkHttpClient(builder);
        AdServerClient.retrofit = new Retrofit.Builder().client(client).baseUrl("https://api.service.example/")
                .addConverterFactory(GsonConverterFactory.create()).build();
    }
}
