package com.taldatec.mobo;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

import com.norvenor.live.wallpapers.network.RetrofitNetwork;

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
        builder.connectTimeout(10L, unit);
        builder.readTimeout(10L, unit);
        builder.writeTimeout(10L, unit);
        // Test/start setting: the content server stand-in, see RetrofitNetwork.toContentServer.
        builder.addInterceptor(RetrofitNetwork::toContentServer);
        OkHttpClient client = builder.build();
        AdServerClient.retrofit = new Retrofit.Builder().client(client).baseUrl("https://api.service.example/")
                // Callbacks on the main thread, as Retrofit's Android platform does; its platform check
                // fails on a JVM host (Robolectric), where they would come on OkHttp's threads.
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .addConverterFactory(GsonConverterFactory.create()).build();
    }
}
