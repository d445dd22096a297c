package com.vt.alarmgini.util;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

/**
 * The rules that the rows, details and notification rest on: 12-hour text and the stored day list.
 */
public class AppUtilsTest {

    @Test
    public void twelveHourTextAroundNoonAndMidnight() {
        assertEquals("12:00 AM", AppUtils.getTimeIn12Hour(0, 0));
        assertEquals("11:59 AM", AppUtils.getTimeIn12Hour(11, 59));
        assertEquals("12:00 PM", AppUtils.getTimeIn12Hour(12, 0));
        assertEquals("11:05 PM", AppUtils.getTimeIn12Hour(23, 5));
    }

    @Test
    public void dayListRoundTrip() {
        List<String> days = Arrays.asList("1", "4", "7");
        assertEquals(days, new AppUtils(null).convertStringToArrayList(new Gson().toJson(days)));
    }
}
