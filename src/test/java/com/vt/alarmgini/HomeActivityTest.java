/*
 * Tests the home screen as the app starts it: the saved theme, the alarm list and its rows, and
 * each alarm's entries in the alarm manager. It also covers the on/off switch, cleanup after
 * destroy and the database upgrade. The last test saves alarms relative to the real clock. It
 * compares each row's "Alarm in ..." countdown, read back from the text by minutes, with a minute
 * count that weekdayAlarm walks out day by day.
 */
package com.vt.alarmgini;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.vt.alarmgini.data.DataBaseManager;
import com.vt.alarmgini.ui.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * The start with its list, the alarm rows and the on/off switch.
 */
public class HomeActivityTest extends AppTest {

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void startListsAndRegistersSavedAlarmsInSavedTheme() {
        // Stored before the start, so home must load it into AppApplication.mThemeID.
        AppApplication.getDBInstance().saveThemeIdInDb(R.style.AppTheme4);
        alarm(101, 7, 5, "exacttime", null);
        alarm(102, 19, 30, "everyday", null);
        alarm(13, 0, 0, "selectedday", "[\"1\",\"2\",\"3\",\"4\",\"5\",\"6\"]");

        HomeActivity home = startHome();

        assertEquals(R.style.AppTheme4, AppApplication.getInstance().mThemeID);
        RecyclerView list = home.findViewById(R.id.rcvAlarm);
        assertEquals(3, list.getAdapter().getItemCount());
        // one entry each for the exact and everyday alarms, one per chosen day: weekly, from
        // that day's next midnight
        assertEquals(8, alarmManager().getScheduledAlarms().size());
        long now = System.currentTimeMillis(), week = AlarmManager.INTERVAL_DAY * 7;
        // Only the six weekday entries repeat weekly, and each first rings within the coming week.
        assertEquals(6, alarmManager().getScheduledAlarms().stream().filter(a -> a.interval == week
                && a.triggerAtTime > now && a.triggerAtTime <= now + week).count());
        assertEquals("Ad", ((TextView) home.findViewById(R.id.ad_view)).getText().toString());
    }

    @Test
    public void rowsShowTimeSalutationRingtoneAndDays() {
        alarm(21, 7, 5, "exacttime", null);
        alarm(22, 19, 30, "everyday", null);
        alarm(23, 0, 0, "selectedday", "[\"1\",\"7\"]");
        RecyclerView list = startHome().findViewById(R.id.rcvAlarm);

        View exact = row(list, 0);
        // 7:05 splits into the clock digits "07:05" and " AM" in its own view.
        assertEquals("07:05", text(exact, R.id.tvTime));
        assertEquals(" AM", text(exact, R.id.tvAmPm));
        assertEquals("Wake up 21", text(exact, R.id.tvSalutn));
        assertEquals("Default", text(exact, R.id.tvRingtoneName));
        assertTrue(text(exact, R.id.tvAlarmDuration).startsWith("Alarm in"));
        // A one-time row hides the Everyday label.
        assertEquals(View.GONE, exact.findViewById(R.id.tvEveryDay).getVisibility());

        View everyday = row(list, 1);
        assertEquals("07:30", text(everyday, R.id.tvTime));
        assertEquals(" PM", text(everyday, R.id.tvAmPm));
        assertEquals("Everyday", text(everyday, R.id.tvEveryDay));

        View days = row(list, 2);
        // Midnight shows as 12:00, not 00:00.
        assertEquals("12:00", text(days, R.id.tvTime));
        RecyclerView chips = days.findViewById(R.id.rcvSelectedDays);
        // Days 1 and 7 give the chips Su and Sa.
        assertEquals("Su", text(row(chips, 0), R.id.tvAlarmDays));
        assertEquals("Sa", text(row(chips, 1), R.id.tvAlarmDays));

        // that row's holder bound again to the everyday alarm shows no chips
        list.getAdapter().bindViewHolder(list.getChildViewHolder(days), 1);
        // Binding the holder to an alarm without days leaves its chip list with no adapter.
        assertNull(chips.getAdapter());
    }

    @Test
    public void onOffCancelsOrRegistersStoresAndDims() {
        alarm(31, 8, 15, "selectedday", "[\"3\",\"5\"]");
        HomeActivity home = startHome();
        RecyclerView list = home.findViewById(R.id.rcvAlarm);
        // One weekly entry per chosen day, here days 3 and 5.
        assertEquals(2, alarmManager().getScheduledAlarms().size());

        // Switching off cancels both entries, stores toggle 0 and redraws the row as Off without
        // the bell.
        clickRow(list, 0, R.id.ivOnOff);
        assertEquals("Alarm off", ShadowToast.getTextOfLatestToast());
        assertEquals(0, alarmManager().getScheduledAlarms().size());
        assertEquals(0, AppApplication.getDBInstance().getAllSavedAlarm().get(0).getToggle());
        View row = row(list, 0);
        assertEquals("Off", text(row, R.id.tvAlarmDuration));
        assertEquals(View.GONE, row.findViewById(R.id.ivBell).getVisibility());
        startHome(); // coming back home leaves it off
        assertEquals(0, alarmManager().getScheduledAlarms().size());

        // Switching back on registers both days again and stores toggle 1.
        clickRow(list, 0, R.id.ivOnOff);
        assertEquals("Alarm on", ShadowToast.getTextOfLatestToast());
        assertEquals(2, alarmManager().getScheduledAlarms().size());
        assertEquals(1, AppApplication.getDBInstance().getAllSavedAlarm().get(0).getToggle());
    }

    @Test
    public void destroyedHomeStopsRedrawing() {
        Robolectric.buildActivity(HomeActivity.class).setup().pause().stop().destroy();
        // Advances the main looper 5 seconds past destroy, long enough for a repeating redraw to
        // post again if it were still running.
        idle(5000);
        // Duration.ZERO here means nothing is queued, so nothing home posted is still pending.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void upgradeRecreatesTables() {
        alarm(51, 7, 0, "exacttime", null);
        DataBaseManager db = AppApplication.getDBInstance();
        // Calling onUpgrade directly must drop the saved alarm along with the tables.
        db.onUpgrade(db.getWritableDatabase(), 1, 2);
        assertTrue(db.getAllSavedAlarm().isEmpty());
    }

    /** Saves a weekday alarm; returns the minutes from now to its next ring. */
    private static long weekdayAlarm(int id, Calendar now, Calendar time, int... days) {
        // Sorted because the binarySearch below needs an ascending array.
        days = Arrays.stream(days).sorted().toArray();
        alarm(id, time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE), "selectedday",
                Arrays.stream(days).mapToObj(d -> "\"" + d + "\"").collect(Collectors.joining(",", "[", "]")));
        // Starts today at the alarm's hour and minute, with seconds zeroed and now's milliseconds
        // kept. It then steps one day at a time until the ring is after now and falls on a chosen
        // day. Example: now is Wednesday 10:00:20, days {4}, time 09:00. That gives next Wednesday
        // 09:00:00, which is 6 days 23 hours less 20 seconds ahead and floors to 10019 minutes.
        Calendar ring = (Calendar) now.clone();
        ring.set(Calendar.HOUR_OF_DAY, time.get(Calendar.HOUR_OF_DAY));
        ring.set(Calendar.MINUTE, time.get(Calendar.MINUTE));
        ring.set(Calendar.SECOND, 0);
        while (!ring.after(now) || Arrays.binarySearch(days, ring.get(Calendar.DAY_OF_WEEK)) < 0) {
            ring.add(Calendar.DATE, 1);
        }
        return (ring.getTimeInMillis() - now.getTimeInMillis()) / 60000;
    }

    /** The minutes that a row's "Alarm in ..." text counts. */
    private static long minutes(View row) {
        long minutes = 0;
        // Multiplies each number by its unit and adds them up. So "6 days 23 hours " gives 6 ×
        // 1440 + 23 × 60 = 10020, and "less than 1 minute" counts as 1.
        Matcher part = Pattern.compile("(\\d+) (day|hour|minute)").matcher(text(row, R.id.tvAlarmDuration));
        while (part.find()) {
            int unit = part.group(2).equals("day") ? 1440 : part.group(2).equals("hour") ? 60 : 1;
            minutes += Long.parseLong(part.group(1)) * unit;
        }
        return minutes;
    }

    /** Countdown rules of the rows, against the real clock, kept clear of a minute's ends. */
    @Test
    public void countdownRules() throws InterruptedException {
        int second;
        // Waits until the clock is 1 to 40 seconds into a minute, leaving at least 19 seconds
        // before the minute turns while the test runs.
        while ((second = Calendar.getInstance().get(Calendar.SECOND)) > 40 || second == 0) {
            Thread.sleep(500);
        }
        Calendar now = Calendar.getInstance();
        Calendar later = (Calendar) now.clone();
        later.add(Calendar.MINUTE, 61);
        Calendar earlier = (Calendar) now.clone();
        earlier.add(Calendar.HOUR_OF_DAY, -1);
        int today = now.get(Calendar.DAY_OF_WEEK);
        alarm(41, later.get(Calendar.HOUR_OF_DAY), later.get(Calendar.MINUTE), "exacttime", null);
        alarm(42, earlier.get(Calendar.HOUR_OF_DAY), earlier.get(Calendar.MINUTE), "everyday", null);
        alarm(43, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), "exacttime", null);
        alarm(44, earlier.get(Calendar.HOUR_OF_DAY), earlier.get(Calendar.MINUTE), "selectedday",
                "[\"" + today + "\"]");
        // Weekday numbers wrap from 7 back to 1. Today 7 gives tomorrow 1, and today 1 gives
        // yesterday (1 + 5) % 7 + 1 = 7.
        int tomorrow = today % 7 + 1, yesterday = (today + 5) % 7 + 1;
        long[] nextRing = {
                weekdayAlarm(45, now, later, today, tomorrow), // today later on
                weekdayAlarm(46, now, earlier, yesterday, today), // today passed, next week
                weekdayAlarm(47, now, later, yesterday), // a day earlier in the week
                weekdayAlarm(48, now, later, tomorrow % 7 + 1)}; // two days on
        RecyclerView list = startHome().findViewById(R.id.rcvAlarm);

        // later is 61 minutes ahead, so the exact alarm counts 1 hour 1 minute.
        assertEquals("Alarm in 1 hour 1 minute", text(row(list, 0), R.id.tvAlarmDuration));
        // a time passed today rings tomorrow
        assertEquals("Alarm in 23 hours ", text(row(list, 1), R.id.tvAlarmDuration));
        // An exact alarm set to the current minute counts as less than a minute away.
        assertEquals("Alarm in less than 1 minute", text(row(list, 2), R.id.tvAlarmDuration));
        // today's weekday with its time passed rings next week (before 1 o'clock it is still ahead)
        assertEquals(now.get(Calendar.HOUR_OF_DAY) >= 1 ? "Alarm in 6 days 23 hours " : "Alarm in 22 hours 59 minutes",
                text(row(list, 3), R.id.tvAlarmDuration));
        // Rows 4 to 7 are alarms 45 to 48 in save order. Each countdown must match weekdayAlarm's
        // walk to the minute.
        for (int i = 0; i < nextRing.length; i++) {
            assertEquals("row " + (4 + i), nextRing[i], minutes(row(list, 4 + i)));
        }
    }
}
