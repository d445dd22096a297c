/*
 * Lets the user create an alarm from a time picker, a day list, a salutation field and a ringtone
 * chosen in AlarmRingToneActivity, which is returned through onActivityResult. Day toggles from
 * DaysAdapter arrive in onItemClick, which keeps mDaySelection and the day models in step. Tapping
 * OK with a non-empty salutation fills the shared mAlarm in addAlarmToDb. That method classifies
 * the alarm as everyday, selected-day or exact-time, saves it through the app database and closes
 * the screen after a successful save.
 */
package com.vt.alarmgini.ui;

import android.content.Intent;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.vt.alarmgini.AppApplication;
import com.vt.alarmgini.CustomItemClickListener;
import com.vt.alarmgini.R;
import com.vt.alarmgini.adapter.DaysAdapter;
import com.vt.alarmgini.model.Alarm;
import com.vt.alarmgini.model.Days;
import com.vt.alarmgini.util.AppUtils;
import com.vt.alarmgini.util.Constant;

import java.util.ArrayList;
import java.util.Collections;

public class AlarmActivity extends AppCompatActivity implements CustomItemClickListener, View.OnClickListener {

    Resources system;
    RecyclerView mRcvDays;
    DaysAdapter mDaysAdapter;
    ArrayList<Days> mDaysList;
    /**
     * Holds the chosen days as 1-based number strings; for example, tapping the first row adds
     * "1". Its size decides the alarm type on save.
     */
    ArrayList<String> mDaySelection = new ArrayList<>();
    TextView mTvRingToneName;
    EditText mEdtSalutation;
    String mAlarmUri;
    String mAlarmRingtoneName;
    MediaPlayer mMediaPlayer;
    private Handler mHandler;
    AppUtils mAppUtils;
    TimePicker mTimePicker;
    Alarm mAlarm;

    AdRequest adRequest;
    private AdView mAdView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate and setContentView, so the inflated views
        // use the theme chosen in AppApplication.
        setTheme(AppApplication.getInstance().mThemeID);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm);
        mHandler = new Handler();
        mAppUtils = new AppUtils(this);
        daysList();
        mAlarm = new Alarm();
        mTimePicker = findViewById(R.id.timePicker);
        Log.e("onCreate", "onCreate: " + AppApplication.getInstance().mThemeID );
        mRcvDays = findViewById(R.id.RcvDays);
        mDaysAdapter = new DaysAdapter(this, mDaysList , this);
        mRcvDays.setAdapter(mDaysAdapter);
        findViewById(R.id.ivNewAlarmBack).setOnClickListener(this);
        findViewById(R.id.ivNewAlarmOk).setOnClickListener(this);
        findViewById(R.id.rlRingtone).setOnClickListener(this);
        findViewById(R.id.ivEdtClear).setOnClickListener(this);
        mTvRingToneName = findViewById(R.id.tvRingToneName);
        mEdtSalutation = findViewById(R.id.edtSalutation);
        mAppUtils.set_timepicker_text_colour(system, mTimePicker);
    }

    @Override
    public void onItemClick(View view, int pos, Object data, String type) {
        // data carries the row's new selected state as a Boolean; remove drops one matching
        // string, so deselecting undoes a select.
        boolean isSelected = (boolean) data;
        String dayValue = String.valueOf(pos+1);
        if(isSelected) {
            mDaySelection.add(dayValue);
        } else {
            mDaySelection.remove(dayValue);
        }
        mDaysList.get(pos).isSelected = isSelected;
        mDaysAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivNewAlarmBack:
                onBackPressed();
                break;

            case R.id.ivNewAlarmOk:
                String salutation = mEdtSalutation.getText().toString().trim();
                // Whitespace-only input trims to empty and is rejected with a toast instead of
                // being saved.
                if(salutation != null && !salutation.isEmpty()) {
                    addAlarmToDb(salutation);
                } else {
                    mAppUtils.initToast("Please enter salutaion");
                }
                break;

            case R.id.ivEdtClear:
                mEdtSalutation.setText("");
                break;

            case R.id.rlRingtone:
                Intent intent = new Intent(this, AlarmRingToneActivity.class);
                // Request code 1 is matched in onActivityResult to read back the picked ringtone.
                startActivityForResult(intent, 1);
                break;
        }
    }

    private void addAlarmToDb(String salutation) {

        // Without a picked ringtone the URI is left unset, while the name falls back to "Default".
        if(mAlarmUri != null && !mAlarmUri.isEmpty())
            mAlarm.setRingToneUri(mAlarmUri);

        if(mAlarmRingtoneName != null && !mAlarmRingtoneName.isEmpty())
            mAlarm.setRingToneName(mAlarmRingtoneName);
        else
            mAlarm.setRingToneName("Default");

        mAlarm.setSalutation(salutation);

        int hour, minute;
        hour = mTimePicker.getCurrentHour();
        minute = mTimePicker.getCurrentMinute();
        mAlarm.setHour(hour);
        mAlarm.setMinutes(minute);
        mAlarm.setStatus(true);
        mAlarm.setToggle(1);

        //Reset to null before adding below values
        mAlarm.setAlarmType(null);
        mAlarm.setSelectedDays(null);

        // The cast keeps only the low 32 bits of the millisecond clock, so the id can be negative.
        int alarmId = (int) System.currentTimeMillis();
        mAlarm.setAlarmId(alarmId);

        Log.e("addAlarmToDb", "addAlarmToDb: " + mDaySelection.size() );

        // A size of 7 gives "everyday" with no day list, 1 to 6 days give "selectedday" with a
        // JSON list, and an empty selection gives a one-off "exacttime" alarm.
        if(mDaySelection.size() == 7) {
            mAlarm.setAlarmType("everyday");
        } else if (mDaySelection.size() > 0) {
            mAlarm.setAlarmType("selectedday");

            Gson gson = new Gson();
            // Tap order is arbitrary, so sorting makes the stored list canonical; single-digit
            // strings sort like numbers, e.g. ["5","2"] becomes ["2","5"].
            Collections.sort(mDaySelection);
            String json = gson.toJson(mDaySelection);

            mAlarm.setSelectedDays(json);
        } else
            mAlarm.setAlarmType("exacttime");
        long id = AppApplication.getDBInstance().saveAlarmInDB(mAlarm);
        // A positive row id counts as success, and the screen closes after 500 ms; otherwise a
        // toast is shown and the form stays open.
        if(id > 0) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onBackPressed();
                }
            }, 500);
        } else
            Toast.makeText(AlarmActivity.this , "Somethings went wrong", Toast.LENGTH_LONG).show();

            // The banner is found and loaded only here, after a save attempt, so mAdView stays
            // null until then; the lifecycle methods below check for that.
            mAdView = findViewById(R.id.adviewAlarm);
            adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);

    }

    @Override
    protected void onResume() {
        super.onResume();
        if(mAdView != null) {
            mAdView.resume();
        }
    }

    @Override
    public void onPause() {
        // Stops any playing ringtone preview when the screen leaves the foreground.
        if(mMediaPlayer != null) {
            mMediaPlayer.stop();
        }
        if(mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if(mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On RESULT_OK the URI and name replace earlier picks; the label changes, and turns white,
        // only when a non-empty name comes back.
        if(requestCode == 1) {
            if(resultCode == RESULT_OK) {
                mAlarmUri = data.getStringExtra("alarmUri");
                mAlarmRingtoneName = data.getStringExtra("alarmRingtoneName");

                if(mAlarmRingtoneName != null && !mAlarmRingtoneName.isEmpty()) {
                    mTvRingToneName.setTextColor(getResources().getColor(R.color.white));
                    mTvRingToneName.setText(mAlarmRingtoneName);
                }
            }
        }
    }

    /**
     * Builds one Days model for each entry of Constant.arrDays; a model's list position plus one
     * is the day number stored in mDaySelection.
     */
    private void daysList() {
        mDaysList = new ArrayList<>();
        for(int i = 0; i < Constant.arrDays.length; i++) {
            Days days = new Days();
            days.setDay(Constant.arrDays[i]);
            mDaysList.add(days);
        }
    }
}
