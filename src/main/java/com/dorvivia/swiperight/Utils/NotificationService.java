/*
 * Schedules a one-shot alarm that broadcasts back to this receiver. When the alarm fires, it posts
 * a notification saying how many likes ApiClient's likeQuota now holds. scheduleNotification needs
 * the context given to the second constructor, while the system runs onReceive with its own
 * context.
 */
package com.dorvivia.swiperight.Utils;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.swipethat.autoliker.R;

/**
 * Tells the user when the likes have been refilled: schedules an alarm to itself and posts the
 * notification when it goes off.
 */
public class NotificationService extends BroadcastReceiver {

    static final String CHANNEL_ID = "likes_refill";
    static final int NOTIFICATION_ID = 1;

    /**
     * Set only by the one-argument constructor; scheduleNotification uses it, while onReceive uses
     * its parameter instead.
     */
    Context context;

    /**
     * No-argument constructor, so the system can create the receiver when the alarm fires.
     */
    public NotificationService() {
    }

    public NotificationService(Context context) {
        this.context = context;
    }

    public void scheduleNotification(int minutes) {
        Intent intent = new Intent(context, NotificationService.class);
        // The same intent and request code 0 are used each time, so the same PendingIntent comes
        // back and a new alarm replaces the earlier one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // For example, 30 minutes gives 1,800,000 ms; multiplying by 1000L makes the product a
        // long.
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + minutes * 60 * 1000L, pendingIntent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        // Channels exist from API 26 on; creating the same channel id again does not make a second
        // channel.
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Likes refilled",
                    NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        builder.setSmallIcon(R.drawable.like)
                .setContentTitle("Your likes have been refilled!")
                .setContentText("You have " + ApiClient.getInstance().likeQuota + " new likes. Start liking!")
                .setAutoCancel(true);
        // Without a launch intent, tapping the notification opens nothing.
        if (launch != null) {
            builder.setContentIntent(PendingIntent.getActivity(context, 0, launch, PendingIntent.FLAG_IMMUTABLE));
        }
        // A fixed id, so a new notification replaces one that is still shown.
        manager.notify(NOTIFICATION_ID, builder.build());
    }
}
