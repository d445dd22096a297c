package com.vt.alarmgini.util;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.Build;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TimePicker;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;

/**
 * Toasts, time text, the stored day list, the time picker's colours and the phone's alarm sounds.
 */
public class AppUtils {

    Context mContext;

    public AppUtils(Context mContext) {
        this.mContext = mContext;
    }

    public void initToast(String message) {
        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
    }

    public void errorToast() {
        initToast("Something went wrong");
    }

    /**
     * 12-hour text whose first five characters are the clock digits, e.g. 19, 30 gives
     * "07:30 PM" and 0, 0 gives "12:00 AM".
     */
    public static String getTimeIn12Hour(int hour, int minute) {
        int hour12 = hour % 12 == 0 ? 12 : hour % 12;
        return String.format(Locale.US, "%02d:%02d %s", hour12, minute, hour < 12 ? "AM" : "PM");
    }

    /**
     * Reads the JSON array of day numbers that the alarm screens store, e.g. ["1","3"].
     */
    public ArrayList<String> convertStringToArrayList(String json) {
        return new Gson().fromJson(json, new TypeToken<ArrayList<String>>() {
        }.getType());
    }

    /**
     * Colours the spinner picker's hour, minute and AM/PM numbers white. The callers have no
     * Resources of their own to give, so the picker's parts are looked up in the system's.
     */
    public void set_timepicker_text_colour(Resources system, TimePicker timePicker) {
        if (system == null) {
            system = Resources.getSystem();
        }
        for (String part : new String[]{"hour", "minute", "amPm"}) {
            View view = timePicker.findViewById(system.getIdentifier(part, "id", "android"));
            if (!(view instanceof NumberPicker)) {
                continue;
            }
            NumberPicker picker = (NumberPicker) view;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                picker.setTextColor(Color.WHITE);
            }
            for (int i = 0; i < picker.getChildCount(); i++) {
                if (picker.getChildAt(i) instanceof EditText) {
                    ((EditText) picker.getChildAt(i)).setTextColor(Color.WHITE);
                }
            }
        }
    }

    /**
     * Titles of the phone's alarm sounds, in RingtoneManager's order.
     */
    public static ArrayList<String> getRingtoneList(Context context) {
        return new ArrayList<>(getRingtoneUri(context).keySet());
    }

    /**
     * Each alarm sound's title mapped to its content URI, in RingtoneManager's order.
     */
    public static LinkedHashMap<String, String> getRingtoneUri(Context context) {
        LinkedHashMap<String, String> ringtones = new LinkedHashMap<>();
        RingtoneManager manager = new RingtoneManager(context);
        manager.setType(RingtoneManager.TYPE_ALARM);
        Cursor cursor = manager.getCursor();
        while (cursor.moveToNext()) {
            ringtones.put(cursor.getString(RingtoneManager.TITLE_COLUMN_INDEX),
                    manager.getRingtoneUri(cursor.getPosition()).toString());
        }
        return ringtones;
    }
}
