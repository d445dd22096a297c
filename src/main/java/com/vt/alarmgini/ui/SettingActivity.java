/*
 * Applies the app-wide theme, shows the settings layout, and sends its two tap targets through one
 * click handler: the back arrow closes the screen and the theme entry starts ThemeActivity.
 */
package com.vt.alarmgini.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.vt.alarmgini.AppApplication;
import com.vt.alarmgini.R;

/**
 * Settings screen; its one entry opens the theme picker.
 */
public class SettingActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before super.onCreate and setContentView, or the layout is inflated with the
        // manifest's theme instead of the chosen one.
        setTheme(AppApplication.getInstance().mThemeID);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        findViewById(R.id.ivSettingBack).setOnClickListener(this);
        findViewById(R.id.tvTheme).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ids other than these two are ignored.
        switch (v.getId()) {
            case R.id.ivSettingBack:
                onBackPressed();
                break;
            case R.id.tvTheme:
                startActivity(new Intent(this, ThemeActivity.class));
                break;
        }
    }
}
