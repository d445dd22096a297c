/*
 * A plain record of one alarm's stored values, with a getter and setter per field. The tests build
 * these, save them through DataBaseManager and read them back through getAllSavedAlarm. Being
 * Serializable lets the whole object ride in an Intent extra.
 */
package com.vt.alarmgini.model;

import java.io.Serializable;

/**
 * A saved alarm, as DataBaseManager stores it; getThemeFromDb also carries the theme row in it.
 * Serializable so that it travels in an Intent extra.
 */
public class Alarm implements Serializable {

    private int mAlarmId;
    /**
     * Hour of day from 0 to 23; AppUtils.getTimeIn12Hour turns 19 into "07" with PM.
     */
    private int mHour;
    private int mMinutes;
    /**
     * 1 while the alarm is on, and 0 once its on/off switch turns it off, as the home screen tests
     * expect.
     */
    private int mToggle;
    private String mSalutation;
    private String mRingToneUri;
    private String mRingToneName;
    /**
     * One of "exacttime" (rings once), "everyday" or "selectedday" in the tests.
     */
    private String mAlarmType;
    /**
     * JSON array of Calendar day numbers as strings, with Sunday as 1. For example, ["2","4"] is
     * Monday and Wednesday. It is null for a one-time alarm.
     */
    private String mSelectedDays;
    private int mThemeRowId;
    private int mThemeId;
    private boolean mStatus;

    public int getAlarmId() {
        return mAlarmId;
    }

    public void setAlarmId(int alarmId) {
        this.mAlarmId = alarmId;
    }

    public int getHour() {
        return mHour;
    }

    public void setHour(int hour) {
        this.mHour = hour;
    }

    public int getMinutes() {
        return mMinutes;
    }

    public void setMinutes(int minutes) {
        this.mMinutes = minutes;
    }

    public int getToggle() {
        return mToggle;
    }

    public void setToggle(int toggle) {
        this.mToggle = toggle;
    }

    public String getSalutation() {
        return mSalutation;
    }

    public void setSalutation(String salutation) {
        this.mSalutation = salutation;
    }

    public String getRingToneUri() {
        return mRingToneUri;
    }

    public void setRingToneUri(String ringToneUri) {
        this.mRingToneUri = ringToneUri;
    }

    public String getRingToneName() {
        return mRingToneName;
    }

    public void setRingToneName(String ringToneName) {
        this.mRingToneName = ringToneName;
    }

    public String getAlarmType() {
        return mAlarmType;
    }

    public void setAlarmType(String alarmType) {
        this.mAlarmType = alarmType;
    }

    public String getSelectedDays() {
        return mSelectedDays;
    }

    public void setSelectedDays(String selectedDays) {
        this.mSelectedDays = selectedDays;
    }

    public int getThemeRowId() {
        return mThemeRowId;
    }

    public void setThemeRowId(int themeRowId) {
        this.mThemeRowId = themeRowId;
    }

    public int getThemeId() {
        return mThemeId;
    }

    public void setThemeId(int themeId) {
        this.mThemeId = themeId;
    }

    public void setStatus(boolean status) {
        this.mStatus = status;
    }
}
