/*
 * Handles an alarm broadcast by reading the ringtone URI, salutation, time and alarm id from the
 * intent extras. It posts a notification that opens AlarmStopActivity with those values, then
 * starts AlarmService with the ringtone URI. On Android O and later the channel is created first,
 * because the builder refers to it by id. getNotificationIcon picks the small icon and, on newer
 * versions, also sets the accent color on the same builder.
 */
package com.vt.alarmgini.receiver;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;

import com.vt.alarmgini.R;
import com.vt.alarmgini.service.AlarmService;
import com.vt.alarmgini.ui.AlarmStopActivity;
import com.vt.alarmgini.util.AppUtils;

public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {
        NotificationManager alarmNotificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        String uri = intent.getStringExtra("ringtoneUri");
        String salutation = intent.getStringExtra("salutaion");
        // Missing extras fall back to 0, so an intent without a time or id still produces a
        // notification.
        int hour = intent.getIntExtra("hour", 0);
        int minutes = intent.getIntExtra("minute", 0);
        int alarmId = intent.getIntExtra("alarmId", 0);

        String alarmTime = AppUtils.getTimeIn12Hour(hour, minutes);
        Log.e("onReceive", "onReceive: " + alarmTime + " " + alarmId);

        // Channels exist only from API 26; re-creating an existing channel id on each broadcast
        // keeps the user's settings for it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel notificationChannel = new NotificationChannel("alarm_gini01", "alarm_gini", importance);
            notificationChannel.setDescription("This is alarm gini app");
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.enableVibration(true);
            notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            notificationChannel.setShowBadge(false);
            alarmNotificationManager.createNotificationChannel(notificationChannel);
        }

        NotificationCompat.Builder notification = new NotificationCompat.Builder(context, "alarm_gini01");

        notification.setSmallIcon(getNotificationIcon(notification));
        notification.setPriority(Notification.PRIORITY_DEFAULT);
        notification.setContentTitle(alarmTime);
        notification.setContentText(salutation);

        Intent stopIntent = new Intent(context, AlarmStopActivity.class);
        stopIntent.putExtra("alarmTime", alarmTime);
        stopIntent.putExtra("salutaion", salutation);
        stopIntent.putExtra("alarmId", alarmId);

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        // Adds the manifest-declared parents of AlarmStopActivity, so Back from the notification
        // target returns into the app.
        stackBuilder.addParentStack(AlarmStopActivity.class);
        stackBuilder.addNextIntent(stopIntent);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its extras
        // with the latest alarm's values.
        notification.setContentIntent(stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT));
        notification.setAutoCancel(true);
        // Because the id 234 is fixed, each new alarm notification replaces the previous one
        // instead of stacking.
        alarmNotificationManager.notify(234, notification.build());

        Intent serviceIntent = new Intent(context, AlarmService.class);
        serviceIntent.putExtra("ringtoneUri", uri);
        context.startService(serviceIntent);
    }

    /**
     * Returns the small icon resource and, on API 21 and later, also sets an opaque green accent
     * color on the builder.
     */
    private int getNotificationIcon(NotificationCompat.Builder notificationBuilder) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notificationBuilder.setColor(0xFF008000);
            return R.drawable.alarm_icon2;
        }

        return R.drawable.alarm_small_logo;
    }
}
