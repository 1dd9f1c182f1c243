/*
 * Robolectric checks of remote push. FCMService and TopicManager keep their state in static
 * fields, so newProcess resets it and restart then creates the service as FCM would. Results are
 * read from the remote-push log tag, the parser cache, the FirebaseMessaging topic set and the
 * marker files under remote-push-top. The second case seeds an old active_users subscription,
 * boots, sets a wallpaper, and checks the topic swap to setting_users survives a restart.
 */
package com.norvenor.live.wallpapers.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;


import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import com.norvenor.live.wallpapers.LaunchScreen;
import com.norvenor.live.wallpapers.fourdwallpaper.ThreeDPreviewTest;
import com.pixel3d.livng.wallpapers.R;
import com.taldatec.firebase.FCMService;
import com.taldatec.firebase.FirebaseMessageParser;
import com.taldatec.push.manager.TopicManager;
import com.taldatec.push.topic.TopicBean;
import com.taldatec.push.topic.TopicStore;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import stubserver.ContentServer;

/** Remote push: FCMService hands a message to the configured parser and callback; wallpaper topics. */
@RunWith(RobolectricTestRunner.class)
public class PushRemoteTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ContentServer.start();
    }

    /** A new process as far as push goes: the state FCMService and TopicManager keep is cleared. */
    static void newProcess() {
        // Reset before a service is created, so its onCreate initializes again instead of seeing
        // the previous case's state.
        FCMService.Companion.setInitialized(false);
        TopicManager.INSTANCE.setInited(false);
        TopicManager.INSTANCE.setTopicStore(new TopicStore());
        TopicManager.INSTANCE.setParserCache(null);
    }

    /** A new process where FCM creates the service for a message; the service loads the saved topics. */
    static FCMService restart() {
        newProcess();
        // setupService creates the service and runs its onCreate.
        return Robolectric.setupService(FCMService.class);
    }

    static List<String> pushLogs() {
        // Only the messages, in the order they were logged.
        return ShadowLog.getLogsForTag("remote-push").stream().map(l -> l.msg).collect(Collectors.toList());
    }

    @Test
    public void messageReachesConfiguredParserAndCallback() {
        FCMService service = restart();
        service.onMessageReceived(new RemoteMessage(new RemoteMessage.Notification("New", "3D"),
                Collections.singletonMap("m_link", "push_3d_click")));
        // the manifest's push.remote.parser.gcm class, not the fallback
        assertTrue(TopicManager.INSTANCE.getParserCache().get("gcm") instanceof FirebaseMessageParser);
        assertFalse(pushLogs().stream().anyMatch(m -> m.startsWith("no config parse")));
        assertTrue(pushLogs().contains("type gcm, message parsed!"));
    }

    @Test
    public void firstStartCreatesTheServiceAndSettingAWallpaperSwapsTopicsKeptAcrossRestart() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        String pkg = app.getPackageName();
        File dir = new File(app.getFilesDir(), "remote-push-top");
        dir.mkdirs();
        // subscribed before, as by an earlier version of the app
        new File(dir, pkg + ".active_users-gcm").createNewFile();
        // The topic set is cleared first, so it holds only what this case puts in and what the app
        // then does.
        FirebaseMessaging.getInstance().topics.clear();
        FirebaseMessaging.getInstance().topics.add(pkg + ".active_users");
        newProcess();

        LaunchScreen.boot();
        // Exactly one onCreate log, so boot creates the service once.
        assertEquals(1, Collections.frequency(pushLogs(), "type gcm, fcm onCreate!"));
        assertTrue(pushLogs().stream().anyMatch(m -> m.startsWith("type gcm, gcm new token : ")));
        ThreeDPreviewTest.open("files/layer3.png").findViewById(R.id.layout_set_wallpaper).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The whole set must equal setting_users alone, so active_users has been unsubscribed, not
        // just joined by the new topic.
        assertEquals(Collections.singleton(pkg + ".setting_users"), FirebaseMessaging.getInstance().topics);
        assertTrue(new File(dir, pkg + ".setting_users-gcm").exists());
        assertFalse(new File(dir, pkg + ".active_users-gcm").exists());

        restart();
        // After the restart the subscription is rebuilt from the files, since the topic store was
        // replaced with an empty one.
        assertEquals(Collections.singletonList(new TopicBean(pkg + ".setting_users", "gcm")),
                TopicManager.INSTANCE.getTopicStore().getSubscribed());
        WallpaperSubscriber.subscribeWallpaper();
        // A second subscribe finds the topic already held and logs that.
        assertTrue(pushLogs().contains("type gcm, already subscribe topic " + pkg + ".setting_users"));
    }
}
