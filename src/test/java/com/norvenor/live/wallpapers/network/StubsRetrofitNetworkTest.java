package com.norvenor.live.wallpapers.network;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.norvenor.live.wallpapers.network.entity.GrayItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import stubserver.ContentServer;

/**
 * The content-server setting: a request to an absolute URL (the gray status) reaches the stand-in,
 * and its answer comes on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StubsRetrofitNetworkTest {
    @Test
    public void grayStatusRequestGoesToContentServer() throws Exception {
        ContentServer server = ContentServer.start();
        server.setGray("game_tab", false);
        List<GrayItem> answers = new ArrayList<>();
        try {
            RetrofitNetwork.INSTANCE.getRequest().getSwitchConfig(new HashMap<>()).enqueue(new Callback<GrayItem>() {
                @Override
                public void onResponse(Call<GrayItem> call, Response<GrayItem> response) {
                    answers.add(response.body());
                }

                @Override
                public void onFailure(Call<GrayItem> call, Throwable t) {
                    throw new AssertionError(t);
                }
            });
            for (int i = 0; i < 100 && answers.isEmpty(); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            Map<String, Boolean> switches = new HashMap<>();
            for (GrayItem.DataBean item : answers.get(0).getData()) switches.put(item.getTag(), item.isStatus());
            assertEquals(false, switches.get("game_tab"));
            assertEquals(false, switches.get("ad_on"));
        } finally {
            server.setGray("game_tab", true);
        }
    }
}
