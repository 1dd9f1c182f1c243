/*
 * Handles two broadcast actions for local notifications, with the message index and repeat flag
 * carried in intent extras. For LOCAL_PUSH_BROADCAST_ACTION it picks a stored message by index,
 * shows it through one of three display paths, logs a show event and, for repeat pushes, arms an
 * exact alarm that re-delivers this action with the next index. For NOTIFICATION_BROADCAST_ACTION
 * it opens the link from the intent with ACTION_VIEW and logs a click event.
 */
package com.norvenor.live.wallpapers.push;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.bumptech.glide.Glide;
import com.google.android.gms.common.util.CollectionUtils;
import com.norvenor.live.wallpapers.network.entity.GrayStatus;
import com.norvenor.live.wallpapers.network.entity.LocalPushMessage;
import com.norvenor.live.wallpapers.utils.SPManager;
import com.norvenor.live.wallpapers.utils.tracker.Analytics;
import com.pixel3d.livng.wallpapers.R;

import java.util.List;

public class LocalPushReceiver extends BroadcastReceiver {

  @Override
  public final void onReceive(Context context, Intent intent) {

    if ("LOCAL_PUSH_BROADCAST_ACTION".equals(intent.getAction())) {

      // When push_H5 is false, nothing is shown, logged or rescheduled, so a repeat chain ends
      // here.
      if (!GrayStatus.push_H5) {
        return;
      }

      List<LocalPushMessage> data = SPManager.getInstance().getLocalPushMessageList();
      if (CollectionUtils.isEmpty(data)) {
        return;
      }

      boolean isRepeatPush = intent.getBooleanExtra("IS_REPEAT_PUSH", false);
      int index = intent.getIntExtra("LOCAL_PUSH_MSG_INDEX", 0);
      // Out-of-range indexes wrap around. With 3 messages, index 4 becomes 1.
      if (index >= data.size()) {
        index = index % data.size();
      }
      LocalPushMessage localPushMessage = data.get(index);

      if (localPushMessage != null) {
        // The icon load does not block this method, so the logging and rescheduling below run
        // without waiting for the notification to appear.
        if (!TextUtils.isEmpty(localPushMessage.getIcon_url())) {
          // 先加载图标，加载完成后再显示通知
          Glide.with(context).asBitmap().load(localPushMessage.getIcon_url())
              .into(new PushIconTarget(index, context, localPushMessage, isRepeatPush));
        } else if (!TextUtils.isEmpty(localPushMessage.getPreview_url())) {
          PushNotificationUtils.showNotification(index, context, localPushMessage, isRepeatPush);
        } else {
          // With neither URL set, a plain notification is built here. The app name serves as both
          // channel id and channel name, and fixed id 1 makes each one replace the previous.
          String channelId = context.getString(R.string.app_name);
          NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
          NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
          builder.setStyle(new NotificationCompat.DecoratedCustomViewStyle())
              .setCustomContentView(null);
          builder.setContentIntent(PushNotificationUtils.createContentIntent(localPushMessage.getLink(), context, isRepeatPush, index))
              .setContentTitle(localPushMessage.getTitle()).setTicker(localPushMessage.getTitle()).setWhen(System.currentTimeMillis())
              .setPriority(NotificationCompat.PRIORITY_DEFAULT)
              .setAutoCancel(true).setOngoing(false).setDefaults(NotificationCompat.DEFAULT_ALL)
              .setSmallIcon(R.drawable.icon_home_3d)
              .setStyle(new NotificationCompat.DecoratedCustomViewStyle())
              .setCustomContentView(null);
          // Notification channels exist only from Android O, so the channel must be created before
          // notify on those versions.
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            PushNotificationUtils.createNotificationChannel(notificationManager, channelId, channelId);
          }
          notificationManager.notify(1, builder.build());
        }
      }

      // Only non-repeat pushes at index 0 or 1 get their own event. Every repeat push and any
      // higher index logs the third event.
      if (index == 0 && !isRepeatPush) {
        Analytics.log("push_frist_show");
      } else if (index == 1 && !isRepeatPush) {
        Analytics.log("push_second_show");
      } else {
        Analytics.log("push_third_show");
      }

      if (isRepeatPush) {

        // 用最后一个间隔（分钟）安排下一次重复推送
        List<Integer> intervalList = SPManager.getInstance().getLocalPushIntervalList();
        if (CollectionUtils.isEmpty(intervalList)) {
          return;
        }
        // The last interval, in minutes, is reused for every repeat. For example, intervals [30,
        // 60, 120] give a repeat every 120 minutes, that is 7,200,000 ms.
        long repeatDuration = intervalList.get(intervalList.size() - 1);

        // The index is not wrapped here. Wrapping happens on the next receive, so the stored index
        // keeps growing.
        int nextIndex = index + 1;
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
          Intent localPushIntent = new Intent(context.getApplicationContext(), LocalPushReceiver.class);
          localPushIntent.setAction("LOCAL_PUSH_BROADCAST_ACTION");
          localPushIntent.putExtra("LOCAL_PUSH_MSG_INDEX", nextIndex);
          localPushIntent.putExtra("IS_REPEAT_PUSH", true);

          int localPushReceiverId = 1010;
          // Because request code 1010 is fixed and FLAG_UPDATE_CURRENT is set, scheduling again
          // replaces the pending alarm instead of adding a second one.
          final PendingIntent pIntent = PendingIntent.getBroadcast(context, localPushReceiverId, localPushIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
          alarmManager.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + repeatDuration * 60 * 1000, pIntent);
        }

        // Persists the chain's progress so the next message to show is recorded outside this
        // broadcast.
        SPManager.getInstance().setInt("REPEAT_PUSH_MSG_INDEX", nextIndex);
      }
    } else if ("NOTIFICATION_BROADCAST_ACTION".equals(intent.getAction())) {

      String uriStr = intent.getStringExtra("LOCAL_PUSH_LINK");
      int index = intent.getIntExtra("LOCAL_PUSH_MSG_INDEX", 0);
      boolean repeatPush = intent.getBooleanExtra("IS_REPEAT_PUSH", false);
      // If no activity handles the link, the exception is caught and the click logging below still
      // runs.
      try {
        Intent viewIntent = new Intent();
        viewIntent.setAction(Intent.ACTION_VIEW);
        Uri uri = Uri.parse(uriStr);
        viewIntent.setData(uri);
        // 从广播中启动 Activity 需要新任务
        viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(viewIntent);
      } catch (ActivityNotFoundException e) {
        e.printStackTrace();
      }

      // Uses the same index and repeat mapping as the show events, so show and click events line
      // up per slot.
      if (index == 0 && !repeatPush) {
        Analytics.log("push_frist_click");
      } else if (index == 1 && !repeatPush) {
        Analytics.log("push_second_click");
      } else {
        Analytics.log("push_third_click");
      }
    }
  }
}
