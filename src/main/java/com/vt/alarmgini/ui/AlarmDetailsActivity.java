/*
 * Shows one stored alarm, received as the serializable extra "alarmDetails", and lets the user
 * delete it or edit it in an inline form. The edit icon works as a toggle: the first tap fills the
 * form through updateAlarm(), and the next tap validates the form and saves it through
 * updateExistingAlarmToDb(). The ringtone is picked in AlarmRingToneActivity with request code 1,
 * and onActivityResult copies the result into mAlarmUri and mAlarmRingtoneName. Day taps arrive in
 * onItemClick and change mDaySelection, whose size decides the alarm type. Both save and a
 * successful delete cancel the alarm's scheduled broadcasts through cancelAlarm() and then go
 * back.
 */
package com.vt.alarmgini.ui;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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
import com.vt.alarmgini.adapter.SelectedDaysAdapter;
import com.vt.alarmgini.model.Alarm;
import com.vt.alarmgini.model.Days;
import com.vt.alarmgini.receiver.AlarmReceiver;
import com.vt.alarmgini.util.AppUtils;
import com.vt.alarmgini.util.Constant;

import java.util.ArrayList;
import java.util.Collections;

/*
* AlarmDetailsActivity is used to display all details of selected alarm
* From Here we can edit alarm as well
* */
public class AlarmDetailsActivity extends AppCompatActivity implements View.OnClickListener, CustomItemClickListener {

    AppUtils mAppUtils;
    Alarm mAlarm;
    Dialog mDialog;
    ImageView mIvEditUpdate;
    LinearLayout mLlDetails;
    /**
     * False while the details are shown. Each edit-icon tap flips it, so true means the form is
     * open and the next tap saves; validateUpdateAlarm() sets it back to true when the salutation
     * is empty.
     */
    boolean mEditUpdate;

    TextView mTvTime, mTvSalutation, mTvRingtone, mTvDays;

    View mViewUpdateAlarmLayout;
    TimePicker mTimePicker;
    /**
     * Holds day numbers as strings "1" to "7" (list position + 1): the stored alarm's days when the
     * form opens, changed by each day tap. Its size alone decides the alarm type on save.
     */
    ArrayList<String> mDaySelection = new ArrayList<>();
    DaysAdapter mDaysAdapter;

    TextView mTvRingToneName;
    EditText mEdtSalutation;
    Resources system;

    /**
     * Day numbers decoded from the stored selected-days string. It is filled only for
     * "selectedday" alarms, and daysList() reads it to preselect days in the form.
     */
    ArrayList<String> mSelectedDay = new ArrayList<>();
    RecyclerView mRcvAlarmDetails;
    private Handler mHandler = new Handler();
    /**
     * Stays null unless the stored alarm has a non-empty URI or the picker returns one. Save
     * overwrites the alarm's URI only with a non-empty value.
     */
    String mAlarmUri;

    /**
     * Starts as the stored name and is replaced by the picker result. If it is null or empty at
     * save time, the ringtone name is written as "Default".
     */
    String mAlarmRingtoneName;
    ProgressBar mProgressBar;

    MediaPlayer mMediaPlayer;

    /**
     * Stays null until updateAlarm() calls daysList(), so day clicks rely on the edit form having
     * been opened first.
     */
    ArrayList<Days> mDaysList;
    RecyclerView mRcvDays;

    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(AppApplication.getInstance().mThemeID);
        setContentView(R.layout.activity_alarm_details);
        findViewById(R.id.ivAlarmDelete).setOnClickListener(this);
        findViewById(R.id.alarmDetailBack).setOnClickListener(this);
        mIvEditUpdate = findViewById(R.id.ivAlarmEdit);
        mIvEditUpdate.setOnClickListener(this);

        mLlDetails = findViewById(R.id.llAlamrmDetails);

        mViewUpdateAlarmLayout = findViewById(R.id.layout_updateAlarm);

        mTvTime = findViewById(R.id.tvAlmDtlsTime);
        mTvSalutation = findViewById(R.id.tvAlmDtlsSltn);
        mTvRingtone = findViewById(R.id.tvAlmDtlsRngtn);
        mTvDays = findViewById(R.id.tvAlmDtlsDay);

        mRcvAlarmDetails = findViewById(R.id.rcvAlarmDetails);
        mProgressBar = findViewById(R.id.pBarAlarm);

        mAppUtils = new AppUtils(this);

        // The caller must pass the alarm under "alarmDetails", because the edit, save and delete
        // paths all read mAlarm.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mAlarm = (Alarm) bundle.getSerializable("alarmDetails");
            if (mAlarm != null) {
                // The empty name is normalised on the object itself, so the details view and the
                // edit form both show "Default".
                if (mAlarm.getRingToneName() == null || mAlarm.getRingToneName().isEmpty()) {
                    mAlarm.setRingToneName("Default");
                }
                mAlarmRingtoneName = mAlarm.getRingToneName();
                if (mAlarm.getRingToneUri() != null && !mAlarm.getRingToneUri().isEmpty()) {
                    mAlarmUri = mAlarm.getRingToneUri();
                }

                setAlarmDetails(mAlarm);
            }
        }

        mAdView = findViewById(R.id.adviewAlarmDetails);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);
    }

    //This method is used to set alarm details to views
    private void setAlarmDetails(Alarm mAlarm) {
        mTvTime.setText(AppUtils.getTimeIn12Hour(mAlarm.getHour(), mAlarm.getMinutes()));
        mTvSalutation.setText(mAlarm.getSalutation());
        if (mAlarm.getRingToneName() == null || mAlarm.getRingToneName().isEmpty()) {
            mTvRingtone.setText("Default");
        } else {
            mTvRingtone.setText(mAlarm.getRingToneName());
        }

        // The type is one of the three strings written on save. "selectedday" shows the day list,
        // "exacttime" shows "Once" and "everyday" shows "Everyday"; any other value leaves mTvDays
        // text as it was.
        if (mAlarm.getAlarmType().equals("selectedday")) {
            // Kept in a field because daysList() uses it later to mark the stored days as
            // selected.
            mSelectedDay = mAppUtils.convertStringToArrayList(mAlarm.getSelectedDays());
            mTvDays.setVisibility(View.GONE);
            mRcvAlarmDetails.setVisibility(View.VISIBLE);

            mRcvAlarmDetails.setAdapter(new SelectedDaysAdapter(this, mSelectedDay, 1));

        } else {
            mRcvAlarmDetails.setVisibility(View.GONE);
            mTvDays.setVisibility(View.VISIBLE);
            if (mAlarm.getAlarmType().equals("exacttime")) {
                mTvDays.setText("Once");
            } else if (mAlarm.getAlarmType().equals("everyday")) {
                mTvDays.setText("Everyday");
            }
        }
    }

    //This method is used to update alarm
    private void updateExistingAlarmToDb(String salutation) {
        // A null or empty URI, for example after the picker returned with no sound tapped, keeps
        // the alarm's existing URI.
        if (mAlarmUri != null && !mAlarmUri.isEmpty()) {
            mAlarm.setRingToneUri(mAlarmUri);
        }

        if (mAlarmRingtoneName != null && !mAlarmRingtoneName.isEmpty()) {
            mAlarm.setRingToneName(mAlarmRingtoneName);
        } else {
            mAlarm.setRingToneName("Default");
        }
        mAlarm.setSalutation(salutation);
        mAlarm.setHour(mTimePicker.getCurrentHour());
        mAlarm.setMinutes(mTimePicker.getCurrentMinute());
        mAlarm.setStatus(true);
        mAlarm.setToggle(1);
        // Type and days are cleared first, so the branch below sets exactly one type and leaves
        // days set only for "selectedday".
        mAlarm.setAlarmType(null);
        mAlarm.setSelectedDays(null);

        Log.e("addAlarmToDb", "addAlarmToDb: " + mDaySelection.size());
        // For example, taps on positions 0 and 2 give ["1","3"], which has size 2, so the type is
        // "selectedday" with JSON ["1","3"]. Seven entries give "everyday" with no days stored,
        // and none gives "exacttime".
        if (mDaySelection.size() == 7) {
            mAlarm.setAlarmType("everyday");
        } else if (mDaySelection.size() > 0) {
            mAlarm.setAlarmType("selectedday");
            Gson gson = new Gson();
            // The entries are sorted as strings, which matches numeric order because each one is a
            // single digit from "1" to "7".
            Collections.sort(mDaySelection);
            String json = gson.toJson(mDaySelection);
            mAlarm.setSelectedDays(json);
        } else {
            mAlarm.setAlarmType("exacttime");
        }
        // The home screen registers the alarm again as saved, so days taken out stop ringing.
        cancelAlarm(mAlarm.getAlarmId());
        // A positive return from updateAlarm counts as success.
        long status = AppApplication.getDBInstance().updateAlarm(mAlarm);

        mProgressBar.setVisibility(View.VISIBLE);
        if (status > 0) {
            // On success, the spinner shows for 500 ms before the screen goes back. On failure it
            // is hidden at once and a toast is shown.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mProgressBar.setVisibility(View.GONE);
                    onBackPressed();
                }
            }, 500);
        } else {
            mProgressBar.setVisibility(View.GONE);
            Toast.makeText(this, "Somethings went wrong", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    @Override
    public void onPause() {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
        }
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    /**
     * Called before the activity is destroyed
     */
    @Override
    public void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();

    }

    @Override
    public void onClick(View view) {
        // One switch serves the views in the main layout, the form views registered in
        // updateAlarm() and the buttons of the delete dialog registered in deleteAlarmDialog().
        switch (view.getId()) {
            case R.id.alarmDetailBack:
                onBackPressed();
                break;
            case R.id.ivAlarmDelete:
                deleteAlarmDialog();
                break;
            case R.id.ivAlarmEdit:
                mEditUpdate = !mEditUpdate;
                if (mEditUpdate) {
                    mLlDetails.setVisibility(View.GONE);
                    mViewUpdateAlarmLayout.setVisibility(View.VISIBLE);
                    mIvEditUpdate.setImageDrawable(getResources().getDrawable(R.drawable.done));
                    updateAlarm(this);
                } else {
                    // The form stays visible and the icon switches back to edit before validation.
                    // If validation fails, it restores the done icon and the flag.
                    mLlDetails.setVisibility(View.GONE);
                    mViewUpdateAlarmLayout.setVisibility(View.VISIBLE);
                    mIvEditUpdate.setImageDrawable(getResources().getDrawable(R.drawable.edit));
                    validateUpdateAlarm();
                }
                break;
            case R.id.btnDialogCancel:
                mDialog.dismiss();
                break;
            case R.id.btnDialogOk:
                // The row is deleted first. The scheduled broadcasts are cancelled only when a row
                // was removed; otherwise the dialog stays open and an error toast is shown.
                int alarmId = mAlarm.getAlarmId();
                long deletedRows = AppApplication.getDBInstance().deleteAlarm(alarmId);
                if (deletedRows > 0) {
                    cancelAlarm(alarmId);
                    mDialog.dismiss();
                    mAppUtils.initToast("Alarm successfully deleted");
                    onBackPressed();
                } else {
                    mAppUtils.errorToast();
                }
                break;
            case R.id.rlRingtone:
                Intent intent = new Intent(this, AlarmRingToneActivity.class);
                // Request code 1 must match the check in onActivityResult.
                startActivityForResult(intent, 1);
                break;
            case R.id.ivEdtClear:
                mEdtSalutation.setText("");
                break;
        }
    }

    @Override
    public void onItemClick(View view, int position, Object value, String callFrom) {
        // value is the day's new selected state as a Boolean, and the position maps to the day
        // number position + 1. For example, position 3 adds or removes "4", and remove() takes out
        // the first matching string.
        boolean isDaySelected = (Boolean) value;
        String dayValue = String.valueOf(position + 1);
        if (isDaySelected) {
            mDaySelection.add(dayValue);
        } else {
            mDaySelection.remove(dayValue);
        }

        // The model flag is updated so that rebinding the list shows the new state.
        mDaysList.get(position).isSelected = isDaySelected;
        mDaysAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // These values replace the current ones even when they are null. Only a non-empty name
            // changes the label, and save then falls back as described for each field.
            mAlarmUri = data.getStringExtra("alarmUri");
            mAlarmRingtoneName = data.getStringExtra("alarmRingtoneName");
            if (mAlarmRingtoneName != null && !mAlarmRingtoneName.isEmpty()) {
                mTvRingToneName.setTextColor(getResources().getColor(R.color.white));
                mTvRingToneName.setText(mAlarmRingtoneName);
            }
        }
    }

    //This method is used to validate existing alarm values
    private void validateUpdateAlarm() {
        // The text is trimmed, so a salutation made only of spaces counts as empty.
        String salutation = mEdtSalutation.getText().toString().trim();
        if (salutation == null || salutation.isEmpty()) {
            mAppUtils.initToast("Please enter salutaion");
            // The form stays open for the next tap to save.
            mEditUpdate = true;
            mIvEditUpdate.setImageDrawable(getResources().getDrawable(R.drawable.done));
        } else {
            updateExistingAlarmToDb(salutation);
        }
    }

    //This method is used to set alarm data to views
    private void updateAlarm(Context mContext) {
        // daysList() must run first, because it builds mDaysList for the adapter below and resets
        // mDaySelection to the stored days.
        daysList();
        mTimePicker = findViewById(R.id.timePicker);
        mAppUtils.set_timepicker_text_colour(system, mTimePicker);
        // The picker starts at the stored time, and save reads the time back from the picker.
        mTimePicker.setCurrentHour(mAlarm.getHour());
        mTimePicker.setCurrentMinute(mAlarm.getMinutes());
        Log.e("updateAlarm", "updateAlarm: "+ mDaysList.size() );
        mRcvDays = findViewById(R.id.RcvDays);
        mDaysAdapter = new DaysAdapter(this, mDaysList, this);
        mRcvDays.setAdapter(mDaysAdapter);

        // These listeners are registered only here, so the ringtone and clear taps work only after
        // the form has been opened.
        findViewById(R.id.rlRingtone).setOnClickListener(this);
        findViewById(R.id.ivEdtClear).setOnClickListener(this);

        mTvRingToneName = findViewById(R.id.tvRingToneName);
        mEdtSalutation = findViewById(R.id.edtSalutation);

        mTvRingToneName.setTextColor(getResources().getColor(R.color.white));
        mTvRingToneName.setText(mAlarm.getRingToneName());

        mEdtSalutation.setText(mAlarm.getSalutation());
    }
    //This method is used to load days in model class
    private void daysList() {
        // One Days entry is made per Constant.arrDays item. Their order defines which list
        // position maps to which day number. The stored alarm's days start selected.
        mDaysList = new ArrayList<>();
        mDaySelection.clear();
        for (int i = 0; i < Constant.arrDays.length; i++) {
            Days days = new Days();
            days.setDay(Constant.arrDays[i]);
            // An everyday alarm selects every day. A "selectedday" alarm with ["2","5"] selects
            // positions 1 and 4, and an exacttime alarm, whose mSelectedDay is empty, selects
            // none.
            days.isSelected = mAlarm.getAlarmType().equals("everyday") || mSelectedDay.contains(String.valueOf(i + 1));
            if (days.isSelected) {
                mDaySelection.add(String.valueOf(i + 1));
            }
            mDaysList.add(days);
        }
    }

    //This method is used to cancel the alarm's AlarmManager entries: the id itself and the id plus
    //each day number, the request codes that the home screen registers
    private void cancelAlarm(int alarmId) {
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // Days 0 to 7 give eight request codes, from alarmId to alarmId + 7; for example, id 10
        // cancels codes 10 to 17. Each one matches by request code and by an intent aimed at
        // AlarmReceiver.
        for (int day = 0; day <= 7; day++) {
            alarmManager.cancel(PendingIntent.getBroadcast(this, alarmId + day, new Intent(this, AlarmReceiver.class), 0));
        }
    }

    //This method is used to show dialog box before deleting
    private void deleteAlarmDialog() {
        // A new dialog is built on each delete tap, and the field is kept so the OK and Cancel
        // handlers can dismiss it.
        mDialog = new Dialog(this);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.dialog_alarm_delete);

        // The background is made transparent so the layout's own background shows. The window
        // attributes are copied and only the width is changed to MATCH_PARENT.
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = mDialog.getWindow();
        layoutParams.copyFrom(window.getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
        mDialog.show();

        mDialog.findViewById(R.id.btnDialogCancel).setOnClickListener(this);
        mDialog.findViewById(R.id.btnDialogOk).setOnClickListener(this);
    }
}
