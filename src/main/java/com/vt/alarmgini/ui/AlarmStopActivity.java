/*
 * The screen shown when an alarm rings. It displays the time and salutation passed in as the
 * extras "alarmTime" and "salutaion", along with "alarmId". The off button writes status 0 for
 * that alarm, stops AlarmService only if the update succeeded, then opens HomeActivity and
 * finishes.
 */
package com.vt.alarmgini.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.vt.alarmgini.AppApplication;
import com.vt.alarmgini.R;
import com.vt.alarmgini.service.AlarmService;

public class AlarmStopActivity extends AppCompatActivity {
    TextView mTvTime;
    TextView mTvAlarmSalutation;
    ImageView mIvOff;

    String mTime, mSalutation;

    /**
     * Stays 0 when the extras are missing, and the off handler then does nothing.
     */
    int mAlarmID;

    Intent mServiceIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_stop);
        mTvTime = findViewById(R.id.tvAlarmTime);
        mTvAlarmSalutation = findViewById(R.id.tvAlarmSlutation);
        mIvOff = findViewById(R.id.ivOff);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mTime = bundle.getString("alarmTime");
            mSalutation = bundle.getString("salutaion");
            mAlarmID = bundle.getInt("alarmId");
        }
        Log.e("AlarmStopActivity", "AlarmStopActivity: " + mTime + " " + mAlarmID);
        mTvTime.setText(mTime);
        mTvAlarmSalutation.setText(mSalutation);
        // Intent for the alarm service, used to stop it
        mServiceIntent = new Intent(this, AlarmService.class);

        mIvOff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //stop the ringtone
                if (mAlarmID != 0) {
                    // The database is updated before the service is stopped. If no row changes,
                    // the service keeps running and a toast is shown.
                    long status = AppApplication.getDBInstance().updateAlarmOffOn(mAlarmID, 0);
                    if (status > 0){
                        stopService(mServiceIntent);

                        //Go to main Activity
                        Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
                        startActivity(intent);
                        finish();
                    }else {
                        Toast.makeText(getApplicationContext(), "Something went wrong ", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }
}
