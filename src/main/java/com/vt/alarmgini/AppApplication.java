package com.vt.alarmgini;

import android.app.Application;

import com.vt.alarmgini.data.DataBaseManager;

/**
 * Holds the running application, the current and the pending theme, and the app's one database.
 */
public class AppApplication extends Application {

    private static AppApplication mInstance;
    private static DataBaseManager mDataBaseManager;

    /**
     * Theme that the screens set before super.onCreate; HomeActivity replaces it with the saved one.
     */
    public int mThemeID = R.style.AppTheme;

    /**
     * A theme chosen but not yet saved; 0 means none.
     */
    public int mTempThemeID = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        mDataBaseManager = new DataBaseManager(this);
    }

    public static AppApplication getInstance() {
        return mInstance;
    }

    public static DataBaseManager getDBInstance() {
        return mDataBaseManager;
    }
}
