/*
 * Saves two alarms, one with a picked sound and one without, and starts home so that they are
 * scheduled with AlarmManager. For each alarm it then fires the alarm's pending intent by hand and
 * checks the posted notification. It starts the service from the intent the app requested and
 * checks which sound the player loaded. It opens the stop screen from the notification's content
 * intent and taps off. It then confirms that the service stops, the player is released and the
 * stored toggle turns 0.
 */
package com.vt.alarmgini.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.widget.TextView;

import com.vt.alarmgini.AppApplication;
import com.vt.alarmgini.AppTest;
import com.vt.alarmgini.R;
import com.vt.alarmgini.model.Alarm;
import com.vt.alarmgini.ui.AlarmStopActivity;
import com.vt.alarmgini.ui.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * A registered alarm's broadcast rings it, and the stop screen turns it off.
 */
public class AlarmGoesOffTest extends AppTest {

    @Test
    public void ringsAndStops() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String cuckoo = "content://media/internal/audio/media/2";
        for (Uri sound : new Uri[]{Uri.parse(cuckoo), Settings.System.DEFAULT_ALARM_ALERT_URI}) {
            // ShadowMediaPlayer only prepares sources it has media info for; each sound here gets
            // a duration of 1000 ms and no preparation delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, sound),
                    new ShadowMediaPlayer.MediaInfo(1000, 0));
        }
        // ids are the clock's low 32 bits and so often negative; an alarm without a picked sound
        // has no URI
        Alarm picked = alarm(-1234567, 7, 5, "exacttime", null);
        // The URI is set after the alarm is created, so the row is updated to make the stored
        // alarm carry it.
        picked.setRingToneUri(cuckoo);
        AppApplication.getDBInstance().updateAlarm(picked);
        Alarm plain = alarm(4321, 18, 0, "exacttime", null);
        startHome();
        AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);

        for (Alarm alarm : new Alarm[]{picked, plain}) {
            // Picks the scheduled alarm whose intent carries this alarm's id. The negative id
            // checks that the extra keeps its sign, and get throws if nothing matched.
            shadowOf(alarmManager).getScheduledAlarms().stream()
                    .filter(a -> shadowOf(a.operation).getSavedIntent().getIntExtra("alarmId", 0) == alarm.getAlarmId())
                    .findFirst().get().operation.send();
            idle(0);

            Notification notification = shadowOf((NotificationManager)
                    app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(234);
            // Hour 7, minute 5 reads 07:05 AM; hour 18, minute 0 reads 06:00 PM.
            String time = alarm == picked ? "07:05 AM" : "06:00 PM";
            assertEquals(time, notification.extras.getString(Notification.EXTRA_TITLE));
            assertEquals(alarm.getSalutation(), notification.extras.getString(Notification.EXTRA_TEXT));

            // getNextStartedService takes the intent off Robolectric's queue, so each pass sees
            // the start from its own broadcast.
            Intent start = shadowOf(app).getNextStartedService();
            ServiceController<AlarmService> service = Robolectric.buildService(AlarmService.class, start);
            AlarmService ringing = service.create().startCommand(0, 1).get();
            assertTrue(ringing.mMediaPlayer.isPlaying());
            // The alarm with no URI plays the system default alarm sound instead.
            assertEquals(DataSource.toDataSource(app, alarm == picked ? Uri.parse(cuckoo)
                    : Settings.System.DEFAULT_ALARM_ALERT_URI), shadowOf(ringing.mMediaPlayer).getDataSource());

            Intent[] opened = shadowOf(notification.contentIntent).getSavedIntents();
            // The stop screen is opened with the last intent that the pending intent holds.
            AlarmStopActivity stop = Robolectric.buildActivity(AlarmStopActivity.class,
                    opened[opened.length - 1]).setup().get();
            assertEquals(time, ((TextView) stop.findViewById(R.id.tvAlarmTime)).getText().toString());
            assertEquals(alarm.getSalutation(),
                    ((TextView) stop.findViewById(R.id.tvAlarmSlutation)).getText().toString());

            stop.findViewById(R.id.ivOff).performClick();
            assertEquals(AlarmService.class.getName(),
                    shadowOf(app).getNextStoppedService().getComponent().getClassName());
            // The service is destroyed through its controller, and that teardown must clear the
            // player field.
            service.destroy();
            assertNull(ringing.mMediaPlayer);
            next(stop, HomeActivity.class);
            assertEquals(0, AppApplication.getDBInstance().getAllSavedAlarm().stream()
                    .filter(stored -> stored.getAlarmId() == alarm.getAlarmId()).findFirst().get().getToggle());
        }
    }
}
