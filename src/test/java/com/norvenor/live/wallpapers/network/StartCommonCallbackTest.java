package com.norvenor.live.wallpapers.network;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.Response;

/** What reaches the two callbacks: a body, or a failure (HTTP error or none) that may fall back to the cache. */
public class StartCommonCallbackTest {
    @Test
    public void bodyGoesToOnResponseAndErrorsMayUseTheCache() {
        List<String> seen = new ArrayList<>();
        CommonCallback<String> callback = new CommonCallback<String>() {
            @Override
            public void onResponse(String body) {
                seen.add(body);
            }

            @Override
            public void onFailure(Throwable throwable, boolean mayUseCache) {
                seen.add("failure cache=" + mayUseCache);
            }
        };
        callback.onResponse(null, Response.success("list"));
        callback.onResponse(null, Response.error(404, ResponseBody.create(MediaType.get("text/plain"), "")));
        callback.onFailure(null, new IOException("offline"));
        assertEquals(List.of("list", "failure cache=true", "failure cache=true"), seen);
    }
}
