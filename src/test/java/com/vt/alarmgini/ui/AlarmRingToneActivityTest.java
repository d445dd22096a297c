/*
 * Walks the ringtone picker from the add-alarm form. MediaSounds answers the picker's sound query;
 * it starts empty, so the list shows nothing until the permission result comes in along with two
 * titles. The test previews a sound, checks the row colours, cancels, picks again with OK and
 * saves the alarm with that sound. Finally it checks that a preview player is ended when a picker
 * screen is destroyed. Results travel back to the form through returnTo.
 */
package com.vt.alarmgini.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.vt.alarmgini.AppApplication;
import com.vt.alarmgini.AppTest;
import com.vt.alarmgini.MediaSounds;
import com.vt.alarmgini.R;
import com.vt.alarmgini.model.Alarm;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Picking the alarm's ringtone from the add form.
 */
public class AlarmRingToneActivityTest extends AppTest {

    /**
     * This URI is id 2 under an internal path, so it matches the second title MediaSounds serves,
     * Cuckoo.
     */
    private static final String CUCKOO = "content://media/internal/audio/media/2";

    /** Opens the picker from the form's ringtone row, as the form starts it. */
    private static AlarmRingToneActivity openPicker(AlarmActivity form) {
        form.findViewById(R.id.rlRingtone).performClick();
        return next(form, AlarmRingToneActivity.class);
    }

    /** Hands the picker's result back to the form, as finishing it does. */
    private static void returnTo(AlarmActivity form, AlarmRingToneActivity picker) {
        ShadowActivity done = shadowOf(picker);
        assertTrue(picker.isFinishing());
        // receiveResult feeds the form's onActivityResult with the picker's result code and data.
        shadowOf(form).receiveResult(new Intent(form, AlarmRingToneActivity.class),
                done.getResultCode(), done.getResultIntent());
    }

    @Test
    public void listsPreviewsAndHandsBackTheChosenSound() {
        // TITLES is static, so entries left by an earlier test would show up here.
        MediaSounds.TITLES.clear();
        Robolectric.setupContentProvider(MediaSounds.class, "media");
        // Only the Cuckoo URI gets media info; the Beep row at id 1 has none, which is why
        // previewing row 0 below fails.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                Uri.parse(CUCKOO)), new ShadowMediaPlayer.MediaInfo(1000, 0));
        HomeActivity home = startHome();
        home.findViewById(R.id.ivAddAlarm).performClick();
        AlarmActivity form = next(home, AlarmActivity.class);

        // the sounds can be read once the storage permission that the picker asks for is granted
        AlarmRingToneActivity picker = openPicker(form);
        assertEquals("android.permission.READ_EXTERNAL_STORAGE",
                shadowOf(picker).getLastRequestedPermission().requestedPermissions[0]);
        RecyclerView list = picker.findViewById(R.id.rcvAlarmSound);
        assertEquals(0, list.getAdapter().getItemCount());
        MediaSounds.TITLES.add("Beep");
        MediaSounds.TITLES.add("Cuckoo");
        // Delivering a grant makes the picker query again, and this time it finds the two titles.
        picker.onRequestPermissionsResult(AlarmRingToneActivity.MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE,
                new String[]{"android.permission.READ_EXTERNAL_STORAGE"},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(2, list.getAdapter().getItemCount());

        clickRow(list, 1, R.id.ivPlaying);
        assertTrue(picker.mMediaPlayer.isPlaying());
        int white = picker.getResources().getColor(R.color.white);
        // The previewed row's name turns white while the other rows stay white_light.
        assertEquals(white, ((TextView) row(list, 1).findViewById(R.id.tvRingtoneName)).getCurrentTextColor());
        assertEquals(picker.getResources().getColor(R.color.white_light),
                ((TextView) row(list, 0).findViewById(R.id.tvRingtoneName)).getCurrentTextColor());
        // a sound that cannot be opened: the last preview is let go and the screen goes on
        MediaPlayer cuckoo = picker.mMediaPlayer;
        clickRow(list, 0, R.id.ivPlaying);
        // The earlier Cuckoo player must have reached END, so it was released even though Beep
        // could not open.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(cuckoo).getState());

        picker.findViewById(R.id.ivAlarmSoundCancel).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
        returnTo(form, picker);
        TextView name = form.findViewById(R.id.tvRingToneName);
        // A cancelled pick leaves the form's ringtone name at Default.
        assertEquals("Default", name.getText().toString());

        picker = openPicker(form);
        clickRow((RecyclerView) picker.findViewById(R.id.rcvAlarmSound), 1, R.id.ivPlaying);
        picker.findViewById(R.id.ivAlarmSoundOk).performClick();
        returnTo(form, picker);
        assertEquals("Cuckoo", name.getText().toString());

        ((EditText) form.findViewById(R.id.edtSalutation)).setText("Birds");
        form.findViewById(R.id.ivNewAlarmOk).performClick();
        // get(0) takes the first stored alarm, which is the one just saved when the store started
        // empty.
        Alarm saved = AppApplication.getDBInstance().getAllSavedAlarm().get(0);
        assertEquals("Cuckoo", saved.getRingToneName());
        assertEquals(CUCKOO, saved.getRingToneUri());

        // a preview still held is let go when the screen goes
        ActivityController<AlarmRingToneActivity> shown = Robolectric.buildActivity(AlarmRingToneActivity.class).setup();
        clickRow((RecyclerView) shown.get().findViewById(R.id.rcvAlarmSound), 1, R.id.ivPlaying);
        MediaPlayer playing = shown.get().mMediaPlayer;
        shown.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(playing).getState());
    }
}
