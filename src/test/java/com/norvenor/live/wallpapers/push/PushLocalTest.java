/*
 * Robolectric checks of local push. The content server starts once for the class with push_H5 on.
 * Each case drops SPManager's cached instance, then waits, idling the main looper, for the
 * application's start-up work to store the push config. It then reads back the messages,
 * intervals, alarms and the notifications LocalPushReceiver posts, and flips GrayStatus.push_H5 to
 * show the receiver posts nothing while the flag is off.
 */
package com.norvenor.live.wallpapers.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;


import com.google.gson.Gson;
import com.norvenor.live.wallpapers.network.entity.GrayStatus;
import com.norvenor.live.wallpapers.network.entity.LocalPushMessage;
import com.norvenor.live.wallpapers.utils.LocalPushMessageListType;
import com.norvenor.live.wallpapers.utils.SPManager;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.lang.reflect.Field;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.ContentServer;

/** Local push: push_H5 on starts it (config stored, alarms set); the receiver posts, a tap opens the link. */
@RunWith(RobolectricTestRunner.class)
public class PushLocalTest {
    Application app;
    NotificationManager notifications;

    /** Before the application exists: MyApp's own start query (push_H5 on) goes to the stand-in. */
    @BeforeClass
    public static void startServer() throws Exception {
        ContentServer.start().setGray("push_H5", true);
    }

    @Before
    public void setUp() throws Exception {
        // Clears SPManager's static instance by reflection, so getInstance builds one in this
        // case's application rather than reusing one from an earlier case.
        Field f = SPManager.class.getDeclaredField("sInstance");
        f.setAccessible(true);
        f.set(null, null);
        app = RuntimeEnvironment.getApplication();
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        // Runs up to 500 rounds of 20 ms, about 10 s. The condition is checked before the first
        // sleep, each round idles the main looper so posted work runs, and the final assert fails
        // the case on timeout.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void pushH5StoresConfigSetsAlarmsAndNotificationOpensLink() throws Exception {
        await(() -> !SPManager.getInstance().getLocalPushMessageList().isEmpty());

        assertEquals(2, SPManager.getInstance().getLocalPushMessageList().size());
        // Index 2 needs at least three intervals; the Integer is unboxed for the compare, so a
        // null there would throw.
        assertEquals(1440, (int) SPManager.getInstance().getLocalPushIntervalList().get(2));
        List<ShadowAlarmManager.ScheduledAlarm> alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
        assertEquals(3, alarms.size());

        Intent first = shadowOf(alarms.get(0).operation).getSavedIntent();
        assertEquals(0, first.getIntExtra("LOCAL_PUSH_MSG_INDEX", -1));
        // Delivered directly instead of waiting for the alarm. The notification is awaited, so it
        // may be posted later.
        new LocalPushReceiver().onReceive(app, first);
        await(() -> shadowOf(notifications).size() == 1);

        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("New 3D wallpapers", shadowOf(shown).getContentTitle());
        // A tap is played by handing the notification's content intent back to the receiver, which
        // then starts an ACTION_VIEW activity for the message link.
        new LocalPushReceiver().onReceive(app, shadowOf(shown.contentIntent).getSavedIntent());
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertTrue(opened.getDataString().endsWith("files/game.html?id=611"));
    }

    @Test
    public void pushH5GatesTheReceiver() {
        List<LocalPushMessage> plain = new Gson().fromJson("[{\"title\":\"Plain\",\"link\":\"https://example.org/\"}]",
                new LocalPushMessageListType().getType());
        SPManager.getInstance().putLocalPushMessageList(plain);
        // No LOCAL_PUSH_MSG_INDEX extra, unlike the alarm intents.
        Intent show = new Intent("LOCAL_PUSH_BROADCAST_ACTION");
        GrayStatus.push_H5 = false;
        try {
            new LocalPushReceiver().onReceive(app, show);
            assertEquals(0, shadowOf(notifications).size());
        } finally {
            // Restored in finally, so a failed assert does not leave the static flag off for later
            // cases.
            GrayStatus.push_H5 = true;
        }
        // Counted with no await, so for this message the notification is posted before onReceive
        // returns.
        new LocalPushReceiver().onReceive(app, show);
        assertEquals(1, shadowOf(notifications).size());
    }
}
