/*
 * Answers media queries from a list of titles that the tests fill: each entry becomes one row, but
 * only when the query URI's path contains "internal", so any other path returns an empty cursor
 * with the requested columns. Inserts, updates and deletes change nothing.
 */
package com.vt.alarmgini;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone's media store for the tests: internal alarm sounds with ids 1, 2, ... and titles.
 */
public class MediaSounds extends ContentProvider {

    /**
     * Static and shared by every test in the process, so a test clears it before filling it.
     */
    public static final List<String> TITLES = new ArrayList<>();

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        MatrixCursor cursor = new MatrixCursor(projection);
        for (int i = 0; uri.getPath().contains("internal") && i < TITLES.size(); i++) {
            Object[] row = new Object[projection.length];
            for (int c = 0; c < projection.length; c++) {
                // Row i gets id i + 1 in an "_id" column and the title in every other column, so
                // the titles Beep and Cuckoo get ids 1 and 2.
                row[c] = projection[c].equals("_id") ? (Object) (i + 1) : TITLES.get(i);
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
