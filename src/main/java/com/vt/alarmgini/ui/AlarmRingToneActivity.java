/*
 * Lets the user pick an alarm sound and returns it to the caller. A list of sound names and a map
 * from name to URI string are loaded from AppUtils. On API 23 and later, READ_EXTERNAL_STORAGE is
 * requested, and the lists are reloaded when it is granted. Tapping an item plays a preview and
 * records the name and URI. OK returns them as the extras "alarmUri" and "alarmRingtoneName" with
 * RESULT_OK, and cancel returns RESULT_CANCELED.
 */
package com.vt.alarmgini.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.vt.alarmgini.AppApplication;
import com.vt.alarmgini.CustomItemClickListener;
import com.vt.alarmgini.R;
import com.vt.alarmgini.adapter.AlarmSoundAdapter;
import com.vt.alarmgini.util.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AlarmRingToneActivity extends AppCompatActivity implements View.OnClickListener, CustomItemClickListener {
    MediaPlayer mMediaPlayer;
    /**
     * Indexed by adapter position, and each name is used as a key into mRingToneUri.
     */
    ArrayList<String> mRingToneList = new ArrayList<>();
    Map<String, String> mRingToneUri = new HashMap<>();
    private AlarmSoundAdapter mAlarmSoundAdapter;
    private RecyclerView mRcvAlarmSound;
    /**
     * Both stay null until an item is tapped, so OK before any tap returns null extras.
     */
    private String mAlarmRingtoneName, mAlarmUri;
    public static final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 123;
    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so that it applies to the whole window.
        setTheme(AppApplication.getInstance().mThemeID);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_ring_tone);
        mRcvAlarmSound = findViewById(R.id.rcvAlarmSound);
        mAlarmSoundAdapter = new AlarmSoundAdapter(this, this);
        mRcvAlarmSound.setAdapter(mAlarmSoundAdapter);
        // The permission request runs asynchronously, and the load below happens right away
        // whatever the answer. A grant triggers a second load in onRequestPermissionsResult.
        checkPermissionREAD_EXTERNAL_STORAGE(this);

        // The size checks keep the initial empty collections when nothing is found.
        if (AppUtils.getRingtoneUri(this).size() > 0) {
            mRingToneUri = AppUtils.getRingtoneUri(this);
        }

        if (AppUtils.getRingtoneList(this).size() > 0) {
            mRingToneList = AppUtils.getRingtoneList(this);
            mAlarmSoundAdapter.updateRingtone(mRingToneList);
        }

        findViewById(R.id.ivAlarmSoundCancel).setOnClickListener(this);
        findViewById(R.id.ivAlarmSoundOk).setOnClickListener(this);

        mAdView = findViewById(R.id.adviewRingTone);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);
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
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // One empty intent serves both results; only the OK branch adds extras.
        Intent intent = new Intent();

        switch (view.getId()) {
            case R.id.ivAlarmSoundCancel:
                setResult(Activity.RESULT_CANCELED, intent);
                finish();
                break;
            case R.id.ivAlarmSoundOk:
                intent.putExtra("alarmUri", mAlarmUri);
                intent.putExtra("alarmRingtoneName", mAlarmRingtoneName);
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
            default:
                break;
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE: {
                // Only on a grant are the ringtones reloaded.
                if (grantResults[0] ==  PackageManager.PERMISSION_GRANTED) {
                    // Permission granted: reload the ringtone list
                    if (AppUtils.getRingtoneList(this).size() > 0) {
                        mRingToneUri = AppUtils.getRingtoneUri(this);
                        mRingToneList = AppUtils.getRingtoneList(this);
                        mAlarmSoundAdapter.updateRingtone(mRingToneList);
                    }
                } else {
                    Toast.makeText(this, "GET_ACCOUNTS Denied",
                            Toast.LENGTH_SHORT).show();
                }
            }
            break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public boolean checkPermissionREAD_EXTERNAL_STORAGE(
            final Context context) {
        // Below API 23 permissions are granted at install, so true is returned without asking. The
        // return value is not used here.
        int currentAPIVersion = Build.VERSION.SDK_INT;
        if (currentAPIVersion >= android.os.Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions((Activity) context,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
                return false;
            } else {
                return true;
            }
        } else {

            return true;
        }
    }


    @Override
    public void onItemClick(View view, int position, Object value, String callFrom) {
        // The previous preview is released so only one sound plays at a time.
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
        }
        // The position indexes the name list, and the name then looks up its URI in the map.
        mAlarmRingtoneName = mRingToneList.get(position);
        mAlarmUri = mRingToneUri.get(mAlarmRingtoneName);
        Uri ringtoneUri = Uri.parse(mAlarmUri);
        // create returns null when the sound cannot be opened.
        mMediaPlayer = MediaPlayer.create(getApplicationContext(), ringtoneUri);
        if (mMediaPlayer != null) {
            mMediaPlayer.start();
        }
        Log.e("onItemClick", "onItemClick:  " + mAlarmUri);
    }
}
