/*
 * Creates the channel on each call, then builds an ongoing notification whose content intent opens
 * the target component in a new task. The notification is returned, not posted.
 */
package com.free.base.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.free.voice.translator.R;

/**
 * Builds an ongoing notification whose tap opens the given activity. On Android 8 and up it is
 * posted in the app's own channel.
 */
public class NotificationHelper {
    static final String CHANNEL_ID = "channel_background";

    public static Notification createNotification(Context context, String title, String text, ComponentName target) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Creating a channel that already exists changes only its name. The name is the title
            // passed in, so the latest title names the channel.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, title, NotificationManager.IMPORTANCE_LOW));
        }
        Intent intent = new Intent();
        intent.setComponent(target);
        // A tap on a notification starts outside any activity, so a new task is needed.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Ongoing, so the user cannot swipe it away.
        return new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(text)
                .setContentIntent(pendingIntent)
                .setOngoing(true)
                .build();
    }
}
