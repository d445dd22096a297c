package com.vt.alarmgini;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.vt.alarmgini.model.Alarm;
import com.vt.alarmgini.ui.HomeActivity;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.Duration;

/**
 * Shared steps of the tests: the app's own start, following the screens it opens, and rows.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /** Starts the app as the phone does: the launcher intent of the manifest. */
    protected static HomeActivity startHome() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.vt.alarmgini");
        return Robolectric.buildActivity(HomeActivity.class, launch).setup().get();
    }

    /** Opens the screen that the given one started last, with the intent it was started with. */
    protected static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (!expected.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("started " + intent.getComponent().getClassName());
        }
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Lays a list out on a large area and taps a view of one row (0 taps the row itself). */
    protected static void clickRow(RecyclerView list, int position, int viewId) {
        View row = row(list, position);
        (viewId == 0 ? row : row.findViewById(viewId)).performClick();
        idle(0);
    }

    /** A row of a list, laid out on a large area. */
    protected static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static ShadowAlarmManager alarmManager() {
        return shadowOf((AlarmManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.ALARM_SERVICE));
    }

    protected static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected static Alarm alarm(int id, int hour, int minute, String type, String days) {
        Alarm alarm = new Alarm();
        alarm.setAlarmId(id);
        alarm.setHour(hour);
        alarm.setMinutes(minute);
        alarm.setToggle(1);
        alarm.setSalutation("Wake up " + id);
        alarm.setRingToneName("Default");
        alarm.setAlarmType(type);
        alarm.setSelectedDays(days);
        AppApplication.getDBInstance().saveAlarmInDB(alarm);
        return alarm;
    }
}
