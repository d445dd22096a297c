package com.vt.alarmgini.util;

/**
 * Shared values.
 */
public class Constant {
    /**
     * Day chip labels, Sunday first: position + 1 is the Calendar DAY_OF_WEEK number.
     */
    public static final String[] arrDays = {"Su", "Mo", "Tu", "We", "Th", "Fr", "Sa"};
}
