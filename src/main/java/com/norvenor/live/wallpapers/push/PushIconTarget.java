/*
 * Receives the loaded bitmap from Glide and builds the notification around it. The message title
 * becomes title and ticker, the bitmap the large icon, and PushNotificationUtils supplies the
 * content intent that sends a tap back to the receiver. On Android O and later, the channel named
 * after the app is created before posting. If the image never loads, nothing is posted.
 */
package com.norvenor.live.wallpapers.push;

import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.norvenor.live.wallpapers.network.entity.LocalPushMessage;
import com.pixel3d.livng.wallpapers.R;

/**
 * Glide target for a local push picture (icon or preview): posts the notification with it.
 */
public final class PushIconTarget extends CustomTarget<Bitmap> {
    /**
     * index and isRepeatPush do not change the display; they are only passed on into the tap
     * intent.
     */
    public final int index;
    public final Context context;
    public final LocalPushMessage message;
    public final boolean isRepeatPush;

    public PushIconTarget(int index, Context context, LocalPushMessage message, boolean isRepeatPush) {
        this.index = index;
        this.context = context;
        this.message = message;
        this.isRepeatPush = isRepeatPush;
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        // The app name string serves as both channel id and channel name, so every push shares one
        // channel.
        String channelId = context.getString(R.string.app_name);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setContentTitle(message.getTitle()).setTicker(message.getTitle()).setLargeIcon(resource)
                .setContentIntent(PushNotificationUtils.createContentIntent(message.getLink(), context, isRepeatPush, index))
                .setWhen(System.currentTimeMillis()).setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setAutoCancel(true).setSmallIcon(R.drawable.icon_home_3d);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists keeps its current importance, so this can
            // run before every post.
            PushNotificationUtils.createNotificationChannel(notificationManager, channelId, channelId);
        }
        // Uses a fixed id of 1, so each new push replaces the one still shown instead of stacking.
        // setAutoCancel(true) removes it when tapped.
        notificationManager.notify(1, builder.build());
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
    }
}
