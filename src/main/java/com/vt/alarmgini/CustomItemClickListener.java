/*
 * Callback the adapters use to report a row tap with its position, a payload and an event name.
 */
package com.vt.alarmgini;

import android.view.View;

public interface CustomItemClickListener {
    public void onItemClick(View v, int position, Object object, String eventName);
}
