/*
 * Drives the add-alarm form end to end. Each call of add taps home's + button, follows the
 * AlarmActivity it starts, sets 6:45, taps day chips, types a salutation and taps OK. The single
 * test checks that a blank salutation is refused and that the chosen chips decide the stored alarm
 * type and days.
 */
package com.vt.alarmgini;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TimePicker;

import com.vt.alarmgini.model.Alarm;
import com.vt.alarmgini.ui.AlarmActivity;
import com.vt.alarmgini.ui.HomeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/**
 * Adding an alarm from the home screen's + button.
 */
public class AlarmActivityTest extends AppTest {

    /** Fills the form opened from home, taps the given day chips and OK. */
    private static AlarmActivity add(HomeActivity home, String salutation, int... chips) {
        home.findViewById(R.id.ivAddAlarm).performClick();
        AlarmActivity form = next(home, AlarmActivity.class);
        TimePicker picker = form.findViewById(R.id.timePicker);
        picker.setCurrentHour(6);
        picker.setCurrentMinute(45);
        for (int chip : chips) {
            // Chip position p stands for Calendar day p + 1, since the chips follow
            // Constant.arrDays starting from Sunday.
            clickRow((RecyclerView) form.findViewById(R.id.RcvDays), chip, 0);
        }
        ((EditText) form.findViewById(R.id.edtSalutation)).setText(salutation);
        form.findViewById(R.id.ivNewAlarmOk).performClick();
        // Runs main-looper tasks due within 500 ms, so work posted by the OK tap is done before
        // the caller checks.
        idle(500);
        return form;
    }

    @Test
    public void okSavesByChosenDaysAndClosesBlankOnlyToasts() {
        HomeActivity home = startHome();

        AlarmActivity blank = add(home, "   ", 2);
        assertEquals("Please enter salutaion", ShadowToast.getTextOfLatestToast());
        assertFalse(blank.isFinishing());
        assertTrue(AppApplication.getDBInstance().getAllSavedAlarm().isEmpty());
        EditText salutation = blank.findViewById(R.id.edtSalutation);
        salutation.setText("Hello");
        blank.findViewById(R.id.ivEdtClear).performClick();
        assertEquals("", salutation.getText().toString());

        // Picking no chip makes a one-time "exacttime" alarm whose days stay null.
        assertTrue(add(home, "Once").isFinishing());
        // tapping a chip twice unpicks it
        add(home, "Some days", 3, 1, 6, 6);
        add(home, "Daily", 0, 1, 2, 3, 4, 5, 6);

        ArrayList<Alarm> saved = AppApplication.getDBInstance().getAllSavedAlarm();
        assertEquals(3, saved.size());
        Alarm once = saved.get(0);
        assertEquals("exacttime", once.getAlarmType());
        assertEquals(6, once.getHour());
        assertEquals(45, once.getMinutes());
        assertEquals("Once", once.getSalutation());
        assertEquals("Default", once.getRingToneName());
        assertEquals(1, once.getToggle());
        assertNull(once.getSelectedDays());
        assertEquals("selectedday", saved.get(1).getAlarmType());
        // Chips 3, 1, 6, 6 leave Wednesday and Monday picked. These are stored in ascending order
        // as ["2","4"], not in tap order.
        assertEquals("[\"2\",\"4\"]", saved.get(1).getSelectedDays());
        // All seven chips picked are stored as "everyday".
        assertEquals("everyday", saved.get(2).getAlarmType());
    }
}
