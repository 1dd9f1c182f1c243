package com.norvenor.live.wallpapers.network;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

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
        okHttpBuilder.connectTimeout(10L, unit);
        okHttpBuilder.readTimeout(10L, unit);
        okHttpBuilder.writeTimeout(10L, unit);
        // Test/start setting: while the JVM property wallpapers.contentServer (the URL of the content
        // server stand-in, stubs/stubserver; absent on a device) is set, every request goes there.
        okHttpBuilder.addInterceptor(RetrofitNetwork::toContentServer);

        OkHttpClient okHttpClient = okHttpBuilder.build();
        retrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(LaunRequest.SECURE_HOST)
                .addConverterFactory(GsonConverterFactory.create())
                // Callbacks on the main thread, as Retrofit's Android platform does; its platform check
                // fails on a JVM host (Robolectric), where they would come on OkHttp's threads.
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
    }

    public static Response toContentServer(Interceptor.Chain chain) throws IOException {
        String server = System.getProperty("wallpapers.contentServer");
        if (server == null) return chain.proceed(chain.request());
        HttpUrl to = HttpUrl.get(server);
        return chain.proceed(chain.request().newBuilder().url(chain.request().url().newBuilder()
                .scheme(to.scheme()).host(to.host()).port(to.port()).build()).build());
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
