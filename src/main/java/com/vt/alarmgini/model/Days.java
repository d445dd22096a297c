package com.vt.alarmgini.model;

/**
 * One weekday chip of the alarm form: its label and whether it is picked.
 */
public class Days {
    public String day;
    public boolean isSelected;

    public void setDay(String day) {
        this.day = day;
    }
}
