/*
 * Opens saved alarms' details from their home rows and checks what the screen shows for each alarm
 * type, the two-tap edit flow, and deletion through a confirm dialog. Alarms are put straight into
 * the database with AppTest.alarm, so their salutations read "Wake up " plus the id. Edits are
 * checked both in the database and in the alarm manager's scheduled entries.
 */
package com.vt.alarmgini;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.vt.alarmgini.model.Alarm;
import com.vt.alarmgini.ui.AlarmDetailsActivity;
import com.vt.alarmgini.ui.HomeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * An alarm's details from its row, editing it and deleting it.
 */
public class AlarmDetailsActivityTest extends AppTest {

    /**
     * Each call starts a fresh home screen, taps the row's rlAlarm view and builds the details
     * screen from the intent that tap started. Rows follow save order.
     */
    private static AlarmDetailsActivity open(int row) {
        HomeActivity home = startHome();
        clickRow((RecyclerView) home.findViewById(R.id.rcvAlarm), row, R.id.rlAlarm);
        return next(home, AlarmDetailsActivity.class);
    }

    private static String text(AlarmDetailsActivity details, int id) {
        return ((TextView) details.findViewById(id)).getText().toString();
    }

    @Test
    public void detailsShowEachType() {
        alarm(1, 7, 5, "exacttime", null);
        alarm(2, 19, 30, "everyday", null);
        alarm(3, 6, 0, "selectedday", "[\"2\",\"6\"]");

        AlarmDetailsActivity once = open(0);
        assertEquals("07:05 AM", text(once, R.id.tvAlmDtlsTime));
        assertEquals("Wake up 1", text(once, R.id.tvAlmDtlsSltn));
        assertEquals("Default", text(once, R.id.tvAlmDtlsRngtn));
        assertEquals("Once", text(once, R.id.tvAlmDtlsDay));
        assertEquals("Everyday", text(open(1), R.id.tvAlmDtlsDay));
        AlarmDetailsActivity days = open(2);
        // A selectedday alarm hides the day text and lists chips instead. Days 2 and 6 give the
        // labels at positions 1 and 5 of Constant.arrDays, which are Mo and Fr.
        assertEquals(View.GONE, days.findViewById(R.id.tvAlmDtlsDay).getVisibility());
        RecyclerView chips = days.findViewById(R.id.rcvAlarmDetails);
        assertEquals("Mo", ((TextView) row(chips, 0).findViewById(R.id.tvAlarmDays)).getText().toString());
        assertEquals("Fr", ((TextView) row(chips, 1).findViewById(R.id.tvAlarmDays)).getText().toString());
    }

    @Test
    public void editSavesSecondTapBlankOnlyToasts() {
        alarm(5, 7, 5, "exacttime", null);
        AlarmDetailsActivity details = open(0);
        View edit = details.findViewById(R.id.ivAlarmEdit);

        // The first tap opens the edit form, filled from the stored alarm.
        edit.performClick();
        assertEquals(View.VISIBLE, details.findViewById(R.id.layout_updateAlarm).getVisibility());
        TimePicker picker = details.findViewById(R.id.timePicker);
        EditText salutation = details.findViewById(R.id.edtSalutation);
        assertEquals(7, (int) picker.getCurrentHour());
        assertEquals("Wake up 5", salutation.getText().toString());

        salutation.setText(" ");
        edit.performClick();
        assertEquals("Please enter salutaion", ShadowToast.getTextOfLatestToast());
        // The refused tap saved nothing, so the type is still the stored "exacttime".
        assertEquals("exacttime", AppApplication.getDBInstance().getAllSavedAlarm().get(0).getAlarmType());

        // the form stays open and the next tap saves it
        picker.setCurrentHour(21);
        picker.setCurrentMinute(10);
        salutation.setText("Gym");
        // Chip position 2 is Tuesday, Calendar day 3, which is stored as ["3"].
        clickRow((RecyclerView) details.findViewById(R.id.RcvDays), 2, 0);
        edit.performClick();
        idle(500);
        assertTrue(details.isFinishing());

        Alarm saved = AppApplication.getDBInstance().getAllSavedAlarm().get(0);
        assertEquals(21, saved.getHour());
        assertEquals("Gym", saved.getSalutation());
        assertEquals("[\"3\"]", saved.getSelectedDays());
        View row = row((RecyclerView) startHome().findViewById(R.id.rcvAlarm), 0);
        // 21:10 shows as "09:10" on the home row, the first five characters of getTimeIn12Hour's
        // text.
        assertEquals("09:10", ((TextView) row.findViewById(R.id.tvTime)).getText().toString());
        assertEquals("Gym", ((TextView) row.findViewById(R.id.tvSalutn)).getText().toString());
        // the one-time entry gave way to the day's
        assertEquals(1, alarmManager().getScheduledAlarms().size());
    }

    @Test
    public void editStartsFromStoredDaysAndRingtone() {
        // The ringtone is changed after saving, through updateAlarm. This shows that editing keeps
        // the stored ringtone name and URI rather than resetting them.
        Alarm days = alarm(60, 6, 0, "selectedday", "[\"2\",\"6\"]");
        days.setRingToneName("Cuckoo");
        days.setRingToneUri("content://media/internal/audio/media/2");
        AppApplication.getDBInstance().updateAlarm(days);
        alarm(70, 7, 0, "everyday", null);
        for (int row = 0; row < 2; row++) {
            AlarmDetailsActivity details = open(row);
            details.findViewById(R.id.ivAlarmEdit).performClick();
            ((EditText) details.findViewById(R.id.edtSalutation)).setText("Run");
            if (row == 1) {
                // The everyday alarm's form starts with all seven chips picked, so unpicking
                // Monday leaves days 1 and 3 to 7.
                clickRow((RecyclerView) details.findViewById(R.id.RcvDays), 1, 0); // Monday off
            }
            details.findViewById(R.id.ivAlarmEdit).performClick();
        }

        Alarm saved = AppApplication.getDBInstance().getAllSavedAlarm().get(0);
        // The selectedday alarm was saved without touching its chips, so it keeps ["2","6"] and
        // its ringtone.
        assertEquals("[\"2\",\"6\"]", saved.getSelectedDays());
        assertEquals("Cuckoo", saved.getRingToneName());
        assertEquals("[\"1\",\"3\",\"4\",\"5\",\"6\",\"7\"]",
                AppApplication.getDBInstance().getAllSavedAlarm().get(1).getSelectedDays());
        // registered again with what was saved
        startHome();
        // Two entries come from the two-day alarm and six from the six-day one.
        assertEquals(8, alarmManager().getScheduledAlarms().size());
        for (ShadowAlarmManager.ScheduledAlarm entry : alarmManager().getScheduledAlarms()) {
            // Every registered entry's pending intent carries the edited salutation under the
            // "salutaion" extra key.
            assertEquals("Run", shadowOf(entry.operation).getSavedIntent().getStringExtra("salutaion"));
        }
    }

    @Test
    public void deleteAsksCancelKeepsOkRemoves() {
        alarm(9, 7, 5, "everyday", null);
        AlarmDetailsActivity details = open(0);

        details.findViewById(R.id.ivAlarmDelete).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Cancel closes the dialog and leaves the alarm stored.
        dialog.findViewById(R.id.btnDialogCancel).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(1, AppApplication.getDBInstance().getAllSavedAlarm().size());

        details.findViewById(R.id.ivAlarmDelete).performClick();
        // OK deletes the alarm, shows a toast, closes the details and leaves no scheduled entry.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDialogOk).performClick();
        assertEquals("Alarm successfully deleted", ShadowToast.getTextOfLatestToast());
        assertTrue(details.isFinishing());
        assertTrue(AppApplication.getDBInstance().getAllSavedAlarm().isEmpty());
        assertEquals(0, alarmManager().getScheduledAlarms().size());
    }
}
