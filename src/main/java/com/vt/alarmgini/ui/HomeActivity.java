/*
 * Shows the saved alarms in a list, keeps them registered with the system AlarmManager, and hosts
 * a side drawer and a banner ad. Alarms are read from DataBaseManager into mAlarmList in onCreate
 * and again in onResume. Each alarm that is switched on is scheduled through setAlarmEveryDay or
 * setAlarmDayOfWeek. Switching an alarm off in the list cancels its broadcasts through cancelAlarm
 * and stores the new state. Scheduling and cancelling must agree on request codes: alarmId alone
 * for everyday and exact-time alarms, and alarmId plus each day number for selected-day alarms. A
 * Handler redraws the list every five seconds until onDestroy.
 */
package com.vt.alarmgini.ui;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vt.alarmgini.AppApplication;
import com.vt.alarmgini.CustomItemClickListener;
import com.vt.alarmgini.R;
import com.vt.alarmgini.adapter.AlarmAdapter;
import com.vt.alarmgini.adapter.SideBarAdapter;
import com.vt.alarmgini.data.DataBaseManager;
import com.vt.alarmgini.model.Alarm;
import com.vt.alarmgini.receiver.AlarmReceiver;
import com.vt.alarmgini.util.AppUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Both adapters are given this activity as their listener, and onItemClick tells their events
 * apart by event_type; the add and settings buttons come in through onClick.
 */
public class HomeActivity extends AppCompatActivity implements CustomItemClickListener, View.OnClickListener {

    private RecyclerView mRcvAlarm, mRcvSideBar;
    private ImageView mIvAlarmImage;
    /**
     * Holds the alarms in database order. onItemClick uses the adapter position as an index into
     * this list, so the adapter must always be fed this same list, as refreshAlarmListAdapter and
     * the timer both do.
     */
    private ArrayList<Alarm> mAlarmList = new ArrayList<>();
    private AlarmAdapter mAlarmAdapter;
    private DataBaseManager mDataBaseManager;
    private AppUtils mAppUtils;
    private DrawerLayout mDrawerLayout;
    private AdView mAdView;
    private SideBarAdapter mSideBarAdapter;
    /**
     * Parallel to mSideBarIcons and filled by initSideBar: the name and icon at index i belong to
     * case i in sideBarAction.
     */
    private ArrayList<String> mSideBarName = new ArrayList<>();
    private List<Integer> mSideBarIcons = new ArrayList<>();
    /**
     * Created on the main thread in onCreate, so the refresh runnable runs there too; onDestroy
     * clears all of its callbacks.
     */
    private Handler timerHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        //----fetch database for theme id-----
        mDataBaseManager = new DataBaseManager(this);
        // The saved theme replaces the app-wide mThemeID only when its id is positive; otherwise
        // the theme already held by AppApplication is kept.
        Alarm alarmObj = mDataBaseManager.getThemeFromDb();
        if (alarmObj != null && alarmObj.getThemeId() > 0) {
            AppApplication.getInstance().mThemeID = alarmObj.getThemeId();
        }
        // The theme must be applied before super.onCreate and setContentView so that the inflated
        // views use it.
        setTheme(AppApplication.getInstance().mThemeID);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        timerHandler = new Handler();
        mDrawerLayout = findViewById(R.id.drawer);
        mIvAlarmImage = findViewById(R.id.ivImg);
        mAppUtils = new AppUtils(this);
        mRcvAlarm = findViewById(R.id.rcvAlarm);
        mRcvAlarm.setLayoutManager(new LinearLayoutManager(this));
        mAlarmAdapter = new AlarmAdapter(this, this);
        mRcvAlarm.setAdapter(mAlarmAdapter);
        findViewById(R.id.ivSetngs).setOnClickListener(this);

        //----sidebar initiation------
        mRcvSideBar = findViewById(R.id.rcvHome);
        initSideBar();
        mSideBarAdapter = new SideBarAdapter(this, mSideBarName, mSideBarIcons, this);
        mRcvSideBar.setAdapter(mSideBarAdapter);
        findViewById(R.id.ivAddAlarm).setOnClickListener(this);
        // Alarms that are switched on are scheduled again on every launch. onResume repeats this
        // right after onCreate, and the repeat replaces rather than adds alarms, because
        // AlarmManager first cancels any alarm that has a matching PendingIntent.
        if (mDataBaseManager.getAllSavedAlarm().size() > 0) {
            mAlarmList.clear();
            mAlarmList.addAll(mDataBaseManager.getAllSavedAlarm());
            refreshAlarmListAdapter();
            setAlarmService(mAlarmList);
        }

        // This runnable re-posts itself every 5000 ms, so the list redraws every five seconds
        // until onDestroy removes it.
        final Runnable updateRunnable = new Runnable() {
            @Override
            public void run() {
                mAlarmAdapter.updateAlarmList(mAlarmList);
                mAlarmAdapter.notifyDataSetChanged();
                timerHandler.postDelayed(this, 5000);    // Execute after 5 seconds.
            }
        };
        //Execute after 5 seconds.
        timerHandler.postDelayed(updateRunnable, 5000);

        //----admob adview-----
        mAdView = findViewById(R.id.ad_view);
        // The banner is paused, resumed and destroyed along with the activity in onPause, onResume
        // and onDestroy.
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }


    @Override
    public void onItemClick(View v, int position, Object item, String event_type) {
        // event_type chooses the action: "onOff" toggles an alarm, "alarmdetails" opens it, and
        // "sidebar" runs the drawer entry at position.
        if (event_type.equals("onOff")) {
            // For "onOff" the item is the new toggle state as an Integer. A value of 1 schedules
            // the alarm and 0 cancels it; any other value only updates the row and the database.
            int flag = (Integer) item;
            // The list entry is changed first, so the redraw below and later timer refreshes show
            // the new state even if the database write fails.
            mAlarmList.get(position).setToggle(flag);
            Alarm alarm = mAlarmList.get(position);
            int alarmId = alarm.getAlarmId();

            //--set alarm according to alarm type---//
            if (flag == 0) {

                //--cancel alarm---//
                mAppUtils.initToast("Alarm off");
                // Cancelling has to rebuild the request codes used when the alarm was set.
                // Everyday and exact-time alarms use alarmId. Selected-day alarms use alarmId plus
                // the day number, so alarm 500 on days 2 and 4 has the codes 502 and 504.
                if (alarm.getAlarmType().equals("everyday") || alarm.getAlarmType().equals("exacttime")) {
                    cancelAlarm(alarmId);
                } else {
                    Gson gson = new Gson();
                    Type collectionType = new TypeToken<ArrayList<String>>() {
                    }.getType();
                    // selectedDays is stored as a JSON array of day-number strings, for example
                    // ["2","4"], and each entry is parsed to an int below.
                    ArrayList<String> selectedDays = gson.fromJson(alarm.getSelectedDays(), collectionType);
                    for (int i = 0; i < selectedDays.size(); i++) {
                        //--cancel alarm---//
                        cancelAlarm(alarmId + Integer.parseInt(selectedDays.get(i)));
                    }
                }
            } else if (flag == 1) {

                //--set alarm---//
                mAppUtils.initToast("Alarm on");
                if (alarm.getAlarmType().equals("everyday") || alarm.getAlarmType().equals("exacttime")) {
                    setAlarmEveryDay(alarm);
                } else {
                    setAlarmDayOfWeek(alarm);
                }
            }
            mAlarmAdapter.notifyItemChanged(position);
            // A result of zero or less counts as a failed write and shows an error toast; the
            // alarm set or cancelled above is not undone.
            if (mDataBaseManager.updateAlarmOffOn(alarmId, flag) <= 0) {
                mAppUtils.errorToast();
            }
        } else if (event_type.equals("alarmdetails")) {

            Alarm alarmDetails = mAlarmList.get(position);
            Intent intent = new Intent(HomeActivity.this, AlarmDetailsActivity.class);
            // putExtra accepts the Alarm only because it is Serializable or Parcelable.
            intent.putExtra("alarmDetails", alarmDetails);
            startActivity(intent);
        }
        else if(event_type.equals("sidebar")) {
            sideBarAction(position);
        }
    }

    private void refreshAlarmListAdapter() {
        mAlarmAdapter.updateAlarmList(mAlarmList);
        mAlarmAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is rebuilt from the database each time the activity returns to the front, so
        // changes stored while another screen was open show up here.
        mAlarmList.clear();
        if (mDataBaseManager.getAllSavedAlarm().size() > 0) {
            mAlarmList.addAll(mDataBaseManager.getAllSavedAlarm());
            refreshAlarmListAdapter();
            setAlarmService(mAlarmList);
        }
        if (mAdView != null)
            mAdView.resume();
    }

    /**
     * Only "exacttime", "everyday" and "selectedday" are scheduled. Alarms of any other type, and
     * alarms switched off, are skipped.
     */
    private void setAlarmService(ArrayList<Alarm> mAlarmList) {
        for (int i = 0; i < mAlarmList.size(); i++) {
            Alarm alarmObj = mAlarmList.get(i);
            String alarmType = alarmObj.getAlarmType();

            // A toggle of 0 means off. Such alarms are not cancelled here; they are only left
            // unscheduled.
            if (alarmObj.getToggle() == 0) {
                continue;
            }
            if (alarmType.equals("exacttime") || alarmType.equals("everyday")) {
                setAlarmEveryDay(alarmObj);
            } else if (alarmType.equals("selectedday")) {
                setAlarmDayOfWeek(alarmObj);
            }
        }
    }

    @Override
    public void onPause() {
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        // Removing all callbacks stops the self-reposting refresh runnable; without this, the
        // handler would keep redrawing the adapter after the activity is gone.
        timerHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivAddAlarm:
                startActivity(new Intent(HomeActivity.this, AlarmActivity.class));
                break;
            case R.id.ivSetngs:
                startActivity(new Intent(this, SettingActivity.class));
                break;
        }
    }

    private void setAlarmDayOfWeek(Alarm alarmObj) {
        Gson gson = new Gson();
        Type collectionType = new TypeToken<ArrayList<String>>() {
        }.getType();
        // The day numbers are Calendar.DAY_OF_WEEK values, Sunday = 1 through Saturday = 7, since
        // each one is passed straight to calendar.set.
        ArrayList<String> selectedDays = gson.fromJson(alarmObj.getSelectedDays(), collectionType);
        //----set alarm time--------------
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, alarmObj.getHour());
        calendar.set(Calendar.MINUTE, alarmObj.getMinutes());
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        // One Intent is shared by every selected day. Each day gets its own PendingIntent through
        // a distinct request code, and FLAG_UPDATE_CURRENT writes these extras into any existing
        // PendingIntent that has that code.
        Intent intent = new Intent(this, AlarmReceiver.class);
        intent.putExtra("ringtoneUri", alarmObj.getRingToneUri());
        intent.putExtra("salutaion", alarmObj.getSalutation());
        intent.putExtra("hour", alarmObj.getHour());
        intent.putExtra("minute", alarmObj.getMinutes());
        intent.putExtra("alarmId", alarmObj.getAlarmId());

        Log.e("setAlarmDayOfWeek", "setAlarmDayOfWeek: "+alarmObj.getAlarmId()+" "+alarmObj.getHour() +" "+alarmObj.getMinutes());
        for (int i = 0; i < selectedDays.size(); i++) {
            // Setting DAY_OF_WEEK moves the date within the calendar's current week. A 7-day shift
            // goes to selectedTime only, so the days that follow stay in this week.
            calendar.set(Calendar.DAY_OF_WEEK, Integer.parseInt(selectedDays.get(i)));
            int weekDay = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
            int calendarDay = calendar.get(Calendar.DAY_OF_WEEK);
            long selectedTime = calendar.getTimeInMillis();
            long currentTime = new GregorianCalendar().getTimeInMillis();
            // The shift applies only when the chosen day is today or earlier in the week and the
            // moment has already passed.
            if ((weekDay >= calendarDay) && (currentTime > selectedTime)) {
                // Example: on Wednesday (4) at 09:00, day "2" with a 07:00 alarm moves the
                // calendar to this Monday 07:00. That time has passed, so the alarm goes to next
                // Monday. Day "6" stays on this Friday.
                selectedTime = selectedTime + AlarmManager.INTERVAL_DAY * 7;
            }
            // This request code must match the one built in onItemClick when cancelling. Alarm
            // 500 on days 2 and 4 gives codes 502 and 504.
            int id = alarmObj.getAlarmId() + Integer.parseInt(selectedDays.get(i));
            //----set alarm-------
            PendingIntent pendingIntent = PendingIntent.getBroadcast(this, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            // Repeats weekly from selectedTime; setInexactRepeating lets the system shift delivery
            // so it can batch alarms together.
            alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, selectedTime, AlarmManager.INTERVAL_DAY * 7, pendingIntent);
        }
    }

    /**
     * Schedules a single broadcast under request code alarmId: a one-shot for "exacttime" and an
     * inexact daily repeat for "everyday". For any other type the PendingIntent is built but no
     * alarm is set.
     */
    private void setAlarmEveryDay(Alarm alarmObj) {
        Calendar calendar = Calendar.getInstance();
        int alarmHour = alarmObj.getHour();
        int alarmMinute = alarmObj.getMinutes();
        int alarmId = alarmObj.getAlarmId();
        String alarmType = alarmObj.getAlarmType();
        calendar.set(Calendar.HOUR_OF_DAY, alarmHour);
        calendar.set(Calendar.MINUTE, alarmMinute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long selectedTime = calendar.getTimeInMillis();
        long currentTime = new GregorianCalendar().getTimeInMillis();
        // Example: at 08:30, an alarm for 07:00 resolves to 07:00 today, which has passed, so it
        // moves to 07:00 tomorrow; an alarm for 09:00 stays today.
        if (currentTime > selectedTime) {
            selectedTime += AlarmManager.INTERVAL_DAY;
        }
        Intent intent = new Intent(this, AlarmReceiver.class);
        // The receiver gets the same extra keys as in setAlarmDayOfWeek.
        intent.putExtra("ringtoneUri", alarmObj.getRingToneUri());
        intent.putExtra("salutaion", alarmObj.getSalutation());
        intent.putExtra("hour", alarmObj.getHour());
        intent.putExtra("minute", alarmObj.getMinutes());
        intent.putExtra("alarmId", alarmObj.getAlarmId());

        //---set alarm-----
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, alarmId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

        if (alarmType.equals("exacttime"))
            alarmManager.set(AlarmManager.RTC_WAKEUP, selectedTime, pendingIntent);
        else if (alarmType.equals("everyday"))
            alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, selectedTime, AlarmManager.INTERVAL_DAY, pendingIntent);
    }

    /**
     * Cancels the alarm registered under request code id. The Intent carries no extras because
     * PendingIntent matching compares the target component and request code but not extras, so it
     * still matches the one built when scheduling. Flag 0 creates a new PendingIntent if none
     * exists, and cancelling that one then removes nothing.
     */
    public void cancelAlarm(int id) {
        Intent intent = new Intent(this, AlarmReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, id, intent, 0);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
    }


    /**
     * pos is the drawer row index, and the cases follow the order of the entries added in
     * initSideBar. Every case closes the drawer after starting its screen or chooser.
     */
    private void sideBarAction(int pos){
        switch (pos){
            case 0:
                //----Settings page-----
                startActivity(new Intent(this, SettingActivity.class));
                mDrawerLayout.closeDrawer(Gravity.START);
                break;
            case 1:
                //----Rate Apps-----
                final String appPackageName = getPackageName();
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    startActivity(intent);
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                }
                mDrawerLayout.closeDrawer(Gravity.START);
                break;
            case 2:
                //----Feedback page------
                Intent feedback = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
                feedback.putExtra(Intent.EXTRA_SUBJECT, getString(getApplicationInfo().labelRes));
                startActivity(Intent.createChooser(feedback, "Send Feedback"));
                mDrawerLayout.closeDrawer(Gravity.START);
                break;
            case 3:
                //----Share Apps-----
                int stringId = getApplicationInfo().labelRes;
                String packageName = getPackageName();
                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("text/plain");
                i.putExtra(Intent.EXTRA_SUBJECT, getString(stringId));
                // The shared text is the store page for this app's own package.
                String storeLink = "https://play.google.com/store/apps/details?id=" + packageName;
                i.putExtra(Intent.EXTRA_TEXT, storeLink);
                startActivity(Intent.createChooser(i, "Share Via:"));
                mDrawerLayout.closeDrawer(Gravity.START);
                break;
            case 4:
                //-----More Apps------
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                }
                mDrawerLayout.closeDrawer(Gravity.START);
                break;
            case 5:
                //-----About Us------
                startActivity(new Intent(this,AboutUsActivity.class));
                mDrawerLayout.closeDrawer(Gravity.START);
                break;
        }
    }


    /**
     * Clears both lists before adding, so repeated calls do not duplicate entries. Both lists must
     * keep the same length and the same order as the cases in sideBarAction.
     */
    private void initSideBar() {
        mSideBarName.clear();
        mSideBarName.add("Settings");
        mSideBarName.add("Review AlarmGini");
        mSideBarName.add("Send Feedback");
        mSideBarName.add("Share the love");
        mSideBarName.add("More App");
        mSideBarName.add("About Us");
        mSideBarIcons.clear();
        mSideBarIcons.add(R.drawable.setting1);
        mSideBarIcons.add(R.drawable.review);
        mSideBarIcons.add(R.drawable.feedback);
        mSideBarIcons.add(R.drawable.share);
        mSideBarIcons.add(R.drawable.more);
        mSideBarIcons.add(R.drawable.about_us);
    }

    /**
     * Shows the drawable with resource id id in the image view found in onCreate, so it must not
     * be called before onCreate has run.
     */
    public void setAlarmImage(int id)
    {
        mIvAlarmImage.setImageDrawable(getResources().getDrawable(id));
    }
}
