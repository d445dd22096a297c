/*
 * Lets the user pick one of twenty theme styles from a three-column grid of colour swatches, then
 * saves the choice. Tapping a swatch stores its style in themeId and previews its colour. OK
 * copies the style into AppApplication's mTempThemeID, and changeTheme writes it to the database,
 * makes it the app-wide mThemeID and opens SettingActivity. onCreate applies mTempThemeID when it
 * is positive and otherwise uses mThemeID; Back resets mTempThemeID to 0 so an unsaved choice is
 * dropped.
 */
package com.vt.alarmgini.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.vt.alarmgini.AppApplication;
import com.vt.alarmgini.CustomItemClickListener;
import com.vt.alarmgini.R;
import com.vt.alarmgini.adapter.ThemeAdapter;
import com.vt.alarmgini.model.Alarm;
import com.vt.alarmgini.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class ThemeActivity extends AppCompatActivity implements View.OnClickListener, CustomItemClickListener {

    AppUtils mAppUtils;
    LinearLayout mLlTheme;
    ThemeAdapter mThemeAdapter;
    RecyclerView mRcvTheme;
    ImageView mIvTheme;
    /**
     * Parallel to themeName and filled by addTheme: index i holds a swatch colour, and themeName
     * at the same index holds the style it stands for.
     */
    private List<Integer> themeColor = new ArrayList<>();
    private List<Integer> themeName = new ArrayList<>();
    /**
     * Style resource of the last tapped swatch. It stays 0 until the first tap, and OK does
     * nothing while it is 0.
     */
    int themeId;
    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // A pending choice in mTempThemeID wins over the saved theme. It must be set before
        // super.onCreate so the layout inflates with it.
        if (AppApplication.getInstance().mTempThemeID > 0) {
            setTheme(AppApplication.getInstance().mTempThemeID);
        } else {
            setTheme(AppApplication.getInstance().mThemeID);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme);
        mAppUtils = new AppUtils(this);
        //----add theme ----
        addTheme();
        mRcvTheme = findViewById(R.id.rcvTheme);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 3);
        mRcvTheme.setLayoutManager(gridLayoutManager);
        mRcvTheme.setItemAnimator(new DefaultItemAnimator());
        // The adapter is given only the colours; onItemClick maps the tapped position back to a
        // style through themeName.
        mThemeAdapter = new ThemeAdapter(this, themeColor, this);
        mRcvTheme.setAdapter(mThemeAdapter);
        findViewById(R.id.ivThemeBack).setOnClickListener(this);
        findViewById(R.id.ivThemeOk).setOnClickListener(this);
        mLlTheme = findViewById(R.id.llTheme);
        mIvTheme = findViewById(R.id.ivTheme);

        //---ads initialization-----
        mAdView = findViewById(R.id.adviewSettings);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivThemeBack:
                // Clearing the pending choice makes the next visit to this screen use the saved
                // mThemeID again.
                AppApplication.getInstance().mTempThemeID = 0;
                onBackPressed();
                break;
            case R.id.ivThemeOk:
                //---calling save theme function-------
                if (themeId > 0) {
                    AppApplication.getInstance().mTempThemeID = themeId;
                    changeTheme(AppApplication.getInstance().mTempThemeID);
                }
                break;
        }
    }

    @Override
    public void onItemClick(View v, int position, Object item, String event_type) {

        // event_type and item are ignored. position indexes both lists, so position 2 picks
        // R.style.AppTheme2 and previews R.color.color2.
        themeId = themeName.get(position);
        mIvTheme.setBackgroundResource(themeColor.get(position));
        Log.e("onItemClick", "onItemClick: " + themeId);
    }

    //----initialize theme---
    private void addTheme() {
        // Both lists must keep the same length and order, twenty entries each, because one
        // position indexes both.
        themeName.add(R.style.AppTheme);
        themeName.add(R.style.AppTheme1);
        themeName.add(R.style.AppTheme2);
        themeName.add(R.style.AppTheme3);
        themeName.add(R.style.AppTheme4);
        themeName.add(R.style.AppTheme5);
        themeName.add(R.style.AppTheme6);
        themeName.add(R.style.AppTheme7);
        themeName.add(R.style.AppTheme8);
        themeName.add(R.style.AppTheme9);
        themeName.add(R.style.AppTheme10);
        themeName.add(R.style.AppTheme11);
        themeName.add(R.style.AppTheme12);
        themeName.add(R.style.AppTheme13);
        themeName.add(R.style.AppTheme14);
        themeName.add(R.style.AppTheme15);
        themeName.add(R.style.AppTheme16);
        themeName.add(R.style.AppTheme17);
        themeName.add(R.style.AppTheme18);
        themeName.add(R.style.AppTheme19);

        themeColor.add(R.color.color);
        themeColor.add(R.color.color1);
        themeColor.add(R.color.color2);
        themeColor.add(R.color.color3);
        themeColor.add(R.color.color4);
        themeColor.add(R.color.color5);
        themeColor.add(R.color.color6);
        themeColor.add(R.color.color7);
        themeColor.add(R.color.color8);
        themeColor.add(R.color.color9);
        themeColor.add(R.color.color10);
        themeColor.add(R.color.color11);
        themeColor.add(R.color.color12);
        themeColor.add(R.color.color13);
        themeColor.add(R.color.color14);
        themeColor.add(R.color.color15);
        themeColor.add(R.color.color16);
        themeColor.add(R.color.color17);
        themeColor.add(R.color.color18);
        themeColor.add(R.color.color19);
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
        super.onDestroy();
    }

    /**
     * Records tempTheme and restarts this screen with its own Intent, so that onCreate applies the
     * theme from mTempThemeID. A value of 0 or less does nothing.
     */
    private void changeCurrentActivityTheme(int tempTheme) {
        if (tempTheme > 0) {
            AppApplication.getInstance().mTempThemeID = tempTheme;
            final Intent intent = getIntent();
            finish();
            startActivity(intent);
        }
    }

    /**
     * Saves themeID in the theme table. If a theme row with a positive id exists, it is updated by
     * its row id; otherwise a new row is saved. A status above 0 counts as success: mThemeID then
     * takes the pending value, which onClick has just set to themeID, and mTempThemeID returns to
     * 0. If getDBInstance returns null, nothing happens and no toast appears.
     */
    private void changeTheme(int themeID) {
        if (themeID > 0) {
            long status = 0;
            if (AppApplication.getDBInstance() != null) {
                Alarm themeObj = AppApplication.getDBInstance().getThemeFromDb();
                if (themeObj != null && themeObj.getThemeId() > 0) {
                    status = AppApplication.getDBInstance().updateTheme(themeObj.getThemeRowId(), themeID);
                } else {
                    status = AppApplication.getDBInstance().saveThemeIdInDb(themeID);
                }
                if (status > 0) {
                    mAppUtils.initToast("Theme change successfully");
                    AppApplication.getInstance().mThemeID = AppApplication.getInstance().mTempThemeID;
                    AppApplication.getInstance().mTempThemeID = 0;
                    startActivity(new Intent(getApplicationContext(), SettingActivity.class));
                    // Finishing after starting SettingActivity removes this screen from the back
                    // stack, so Back does not return here.
                    finish();
                } else {
                    mAppUtils.errorToast();
                }
            }
        }
    }
}
