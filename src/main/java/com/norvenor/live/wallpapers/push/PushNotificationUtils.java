/*
 * Starts a push by loading the message's preview image with Glide into a PushIconTarget, which
 * posts the notification. It also builds the tap PendingIntent that carries LOCAL_PUSH_LINK, the
 * index and the repeat flag back to LocalPushReceiver, and creates the notification channel on
 * newer Android.
 */
package com.norvenor.live.wallpapers.push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.bumptech.glide.Glide;
import com.norvenor.live.wallpapers.network.entity.LocalPushMessage;

/**
 * Local push notification helpers used by LocalPushReceiver and PushIconTarget.
 */
public final class PushNotificationUtils {

    /**
     * Shows the push with its preview image; PushIconTarget posts the notification once it loaded.
     */
    public static void showNotification(int index, Context context, LocalPushMessage message, boolean isRepeatPush) {
        // Loads the preview URL, not the icon URL; the result becomes the notification's large
        // icon.
        Glide.with(context).asBitmap().load(message.getPreview_url())
                .into(new PushIconTarget(index, context, message, isRepeatPush));
    }

    /**
     * A tap goes back to LocalPushReceiver (NOTIFICATION_BROADCAST_ACTION), which opens the link.
     */
    public static PendingIntent createContentIntent(String link, Context context, boolean isRepeatPush, int index) {
        Intent intent = new Intent(context, LocalPushReceiver.class);
        intent.setAction("NOTIFICATION_BROADCAST_ACTION");
        intent.putExtra("LOCAL_PUSH_LINK", link);
        intent.putExtra("LOCAL_PUSH_MSG_INDEX", index);
        intent.putExtra("IS_REPEAT_PUSH", isRepeatPush);
        // The request code is the message index, so each index keeps its own tap intent. Showing
        // index 2 again updates that PendingIntent's link through FLAG_UPDATE_CURRENT.
        // FLAG_IMMUTABLE is required when targeting Android 12 and up.
        return PendingIntent.getBroadcast(context, index, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public static void createNotificationChannel(NotificationManager notificationManager, String channelId, String channelName) {
        // IMPORTANCE_DEFAULT matches the PRIORITY_DEFAULT that the builder sets for older
        // versions. NotificationChannel needs API 26, so the caller guards with an SDK check.
        notificationManager.createNotificationChannel(
                new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT));
    }
}
