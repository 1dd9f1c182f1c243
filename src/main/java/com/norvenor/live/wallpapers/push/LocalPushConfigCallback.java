/*
 * Handles a successful push config response. It saves both lists through SPManager first, then
 * sets one wake-up alarm per interval, each sending a LOCAL_PUSH_BROADCAST_ACTION broadcast to
 * LocalPushReceiver with the message index. Every interval counts from the moment the response
 * arrives, not from the previous alarm. A failed request only writes a debug log and sets no
 * alarm.
 */
package com.norvenor.live.wallpapers.push;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import ad.mobo.base.StringUtil;

import com.norvenor.live.wallpapers.MyApp;
import com.norvenor.live.wallpapers.network.CommonCallback;
import com.norvenor.live.wallpapers.network.entity.LocalPushConfig;
import com.norvenor.live.wallpapers.utils.SPManager;

import java.util.List;

/**
 * Stores the local push config (messages, intervals in minutes) and sets the alarms: message i after
 * interval i; the last one starts the repeat chain (request 1010) that LocalPushReceiver continues.
 */
public final class LocalPushConfigCallback extends CommonCallback<LocalPushConfig> {
    @Override
    public void onResponse(LocalPushConfig config) {
        List<Integer> intervals = config.getData().getIntervals();
        // The lists are saved before any alarm is set, so the receiver can look up message i by
        // the index in its intent.
        SPManager.getInstance().putLocalPushMessageList(config.getData().getMessages());
        SPManager.getInstance().putLocalPushIntervalList(intervals);
        Context context = MyApp.instance;
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // A null list is still stored but sets no alarm, and an empty list sets none either.
        for (int i = 0; intervals != null && i < intervals.size(); i++) {
            // Only the last alarm repeats. For intervals [30, 120, 1440], messages 0 and 1 fire
            // once after 30 and 120 minutes with request codes 1000 and 1001. Message 2 fires
            // after 1440 minutes as request 1010 with IS_REPEAT_PUSH true.
            boolean repeat = i == intervals.size() - 1;
            Intent intent = new Intent(context, LocalPushReceiver.class).setAction("LOCAL_PUSH_BROADCAST_ACTION")
                    .putExtra("LOCAL_PUSH_MSG_INDEX", i).putExtra("IS_REPEAT_PUSH", repeat);
            // The request code keeps each alarm's PendingIntent apart. A later config reuses the
            // same codes: FLAG_UPDATE_CURRENT replaces their extras, and AlarmManager.set on the
            // same PendingIntent replaces the earlier alarm.
            PendingIntent pIntent = PendingIntent.getBroadcast(context, repeat ? 1010 : 1000 + i, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            // Converts minutes to milliseconds, so 30 becomes 1,800,000 ms after the current
            // wall-clock time.
            alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + intervals.get(i) * 60 * 1000L, pIntent);
        }
    }

    @Override
    public void onFailure(Throwable throwable, boolean mayUseCache) {
        Log.d("LocalPush", StringUtil.newBuilder("push config failed: ").append(throwable.getMessage()).toString());
    }
}
