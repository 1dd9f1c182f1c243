package com.norvenor.live.wallpapers.network;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.internal.d;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public enum RetrofitNetwork {
    INSTANCE;

    private static Retrofit retrofit;
    private static volatile LaunRequest request = null;

    /**
     * An enum constant is built once by the JVM, so the Retrofit instance is also made once, on
     * first use of INSTANCE.
     */
    RetrofitNetwork(){
        init();
    }

    private void init(){
        OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder();
        TimeUnit unit = TimeUnit.SECONDS;
        // All three builder fields take the same 10-second value; keep them in step when changing
        // it.
        okHttpBuilder.x = d.c(10L, unit);
        okHttpBuilder.w = d.c(10L, unit);
        okHttpBuilder.y = d.c(10L, unit);

        OkHttpClient okHttpClient = new OkHttpClient(okHttpBuilder);
        retrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(LaunRequest.SECURE_HOST)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    public LaunRequest getRequest(){
        if (request == null) {
            synchronized (LaunRequest.class) {
                request = retrofit.create(LaunRequest.class);
            }
        }
        return request;
    }
}
