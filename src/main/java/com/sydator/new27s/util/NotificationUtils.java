/*
 * Builds a notification and posts it through the system NotificationManager. The constructor has
 * to run first, because on Android 8.0+ it registers the channel that every notification here
 * names.
 */
package com.sydator.new27s.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.sydator.new27s.R;

/**
 * Posts a system notification; on Android 8.0+ through the app's message channel.
 */
public class NotificationUtils {
    private static final String CHANNEL_ID = "new27s_message";
    /**
     * This counter is static, so all instances share it. It is raised before each post, so ids
     * start at 1 and each notification gets a new id instead of replacing the previous one.
     */
    private static int notificationId;
    private Context context;
    private NotificationManager manager;

    public NotificationUtils(Context context) {
        this.context = context;
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "消息通知", NotificationManager.IMPORTANCE_DEFAULT));
        }
    }

    public void sendNotification(String title, String text, PendingIntent intent) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.newlogo)
                .setContentTitle(title)
                .setContentText(text)
                .setContentIntent(intent)
                .setAutoCancel(true);
        manager.notify(++notificationId, builder.build());
    }
}
