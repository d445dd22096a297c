/*
 * Stores alarms and a chosen theme in two SQLite tables of the db_alarm database. Each write
 * method opens a writable database, runs one insert, update or delete, prints any exception, and
 * closes the database before returning the row id or row count; that value stays 0 when an
 * exception was caught. The read methods walk a full-table cursor into Alarm objects and close
 * only the cursor. Alarms are matched by the caller-supplied _ID value, while the theme row is
 * matched by its autoincrement COL_ID, which getThemeFromDb returns through the Alarm object for a
 * later updateTheme.
 */
package com.vt.alarmgini.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vt.alarmgini.model.Alarm;

import java.util.ArrayList;

public class DataBaseManager extends SQLiteOpenHelper {

    /**
     * Raising this number makes onUpgrade drop both tables, losing every stored alarm and theme.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "db_alarm";

    private static final String TABLE_THEME = "theme_table";
    private static final String TABLE_ALARM = "alarm_table";

    /**
     * Autoincrement primary key in both tables. Alarm rows are looked up by _ID, the theme row by
     * this key.
     */
    public static final String COL_ID = "col_id";

    /**
     * Holds the caller's alarm id. The schema does not make it unique, so two rows with the same
     * id are updated or deleted together.
     */
    public static final String _ID = "_id";
    private static final String COL_HOUR = "hour";
    private static final String COL_MINUTE = "minute";
    public static final String COL_SALUT = "salutation";
    public static final String COL_TONE_URI = "tone_uri";
    private static final String COL_TOGGLE = "toggle";
    private static final String COL_ALARMTYPE = "alarm_type";
    private static final String COL_SELECTEDDAYS = "selected_day";
    public static final String COL_TONENAME = "tone_name";
    public static final String COL_THEME = "theme";


    /**
     * The theme table declares _ID, but no method here writes it.
     */
    private String CREATE_TABLE_THEME = "CREATE TABLE " + TABLE_THEME +
            " (" + COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + _ID + " INTEGER ," + COL_THEME + " INTEGER " +")";

    /**
     * Hour, minute and toggle are INTEGER columns; selected days are stored as one TEXT value.
     */
    private String CREATE_TABLE_ALARM = "CREATE TABLE " + TABLE_ALARM +
            " (" + COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + _ID + " INTEGER, " + COL_HOUR + " INTEGER, " + COL_MINUTE + " INTEGER, " + COL_SALUT + " TEXT, "
            + COL_TONE_URI + " TEXT, "+ COL_TONENAME + " TEXT, " +  COL_ALARMTYPE + " TEXT, " + COL_SELECTEDDAYS + " TEXT, " + COL_TOGGLE + " INTEGER) ";


    public DataBaseManager(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLiteOpenHelper runs this only when the database file is first created, so changes to
        // the CREATE strings need a version bump.
        db.execSQL(CREATE_TABLE_THEME);
        db.execSQL(CREATE_TABLE_ALARM);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // No migration: both tables are dropped and rebuilt empty.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_ALARM);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_THEME);
        onCreate(db);
    }

    /**
     * Returns the new COL_ID. insert itself returns -1 on failure, and a caught exception leaves
     * 0, so both values mean nothing was saved.
     */
    public long saveAlarmInDB(Alarm alarm) {

        SQLiteDatabase db = null;
        long rowId = 0;
        try {
            db = this.getWritableDatabase();

            ContentValues contentValues = new ContentValues();
            // Saving the same alarm id twice adds a second row instead of replacing the first.
            contentValues.put(_ID, alarm.getAlarmId());
            contentValues.put(COL_HOUR, alarm.getHour());
            contentValues.put(COL_MINUTE, alarm.getMinutes());
            contentValues.put(COL_TONE_URI, alarm.getRingToneUri());
            contentValues.put(COL_SALUT, alarm.getSalutation());
            contentValues.put(COL_TOGGLE,alarm.getToggle());
            contentValues.put(COL_TONENAME,alarm.getRingToneName());
            contentValues.put(COL_ALARMTYPE,alarm.getAlarmType());
            contentValues.put(COL_SELECTEDDAYS,alarm.getSelectedDays());

            // Inserting Row
             rowId = db.insert(TABLE_ALARM, null, contentValues);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            if (db != null)
                db.close();
        }
        return rowId;
    }
    /**
     * Changes only the toggle column of every row whose _ID equals id, and returns how many rows
     * changed: 0 if none matched or the update failed.
     */
    public int updateAlarmOffOn(int id,int toggle) {

        SQLiteDatabase db = null;
        int rowCount = 0;

        // The int is concatenated into the clause, so id 7 gives "_id = 7" and no selection
        // arguments are needed.
        String where = _ID + " = " + id ;
        try {
            db = this.getWritableDatabase();

            ContentValues contentValues = new ContentValues();
            contentValues.put(COL_TOGGLE,toggle);

            // Updating Row
            rowCount =  db.update(TABLE_ALARM, contentValues, where, null);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            if (db != null)
                db.close();
        }
        return rowCount;
    }


    /**
     * Rewrites every stored field except _ID itself, matching rows by the alarm's id; 0 rows means
     * that id was never saved.
     */
    public int updateAlarm(Alarm alarm) {

        SQLiteDatabase db = null;
        int rowCount = 0;

        String where = _ID + " = " + alarm.getAlarmId() ;
        try {
            db = this.getWritableDatabase();

            ContentValues contentValues = new ContentValues();
            contentValues.put(COL_HOUR, alarm.getHour());
            contentValues.put(COL_MINUTE, alarm.getMinutes());
            contentValues.put(COL_TONE_URI, alarm.getRingToneUri());
            contentValues.put(COL_SALUT, alarm.getSalutation());
            contentValues.put(COL_TOGGLE,alarm.getToggle());
            contentValues.put(COL_TONENAME,alarm.getRingToneName());
            contentValues.put(COL_ALARMTYPE,alarm.getAlarmType());
            contentValues.put(COL_SELECTEDDAYS,alarm.getSelectedDays());

            // Updating Row
            rowCount =  db.update(TABLE_ALARM, contentValues, where, null);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            if (db != null)
                db.close();
        }
        return rowCount;
    }

    /**
     * Returns the number of rows removed.
     */
    public long deleteAlarm(int alarmId) {
        SQLiteDatabase db = null;
        long rowCount = 0;
        String where = _ID + " = " + alarmId ;
        try {
            db = this.getWritableDatabase();

            // With a where clause, delete returns the count of removed rows, which can exceed 1
            // when ids repeat.
            rowCount =  db.delete(TABLE_ALARM,where,null);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            if (db != null)
                db.close();
        }
        return rowCount;
    }

    /**
     * Returns every alarm row, with no ORDER BY, so the list order is whatever SQLite yields; an
     * empty table gives an empty list.
     */
    public ArrayList<Alarm> getAllSavedAlarm() {

        // The database handle is left open here; only the cursor is closed below.
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = null;
        ArrayList<Alarm> alarmArrayList = new ArrayList<>();
        cursor = db.rawQuery("SELECT  * FROM " + TABLE_ALARM, null);

        try {
            if (cursor.moveToFirst()) {
                do {
                    Alarm alarm = new Alarm();
                    // Columns are looked up by name because SELECT * fixes no column order in this
                    // code.
                    alarm.setAlarmId(cursor.getInt(cursor.getColumnIndex(_ID)));
                    alarm.setHour(cursor.getInt(cursor.getColumnIndex(COL_HOUR)));
                    alarm.setMinutes(cursor.getInt(cursor.getColumnIndex(COL_MINUTE)));
                    alarm.setToggle(cursor.getInt(cursor.getColumnIndex(COL_TOGGLE)));
                    alarm.setSalutation(cursor.getString(cursor.getColumnIndex(COL_SALUT)));
                    alarm.setRingToneUri(cursor.getString(cursor.getColumnIndex(COL_TONE_URI)));
                    alarm.setAlarmType(cursor.getString(cursor.getColumnIndex(COL_ALARMTYPE)));
                    alarm.setSelectedDays(cursor.getString(cursor.getColumnIndex(COL_SELECTEDDAYS)));
                    alarm.setRingToneName(cursor.getString(cursor.getColumnIndex(COL_TONENAME)));
                    alarmArrayList.add(alarm);
                } while (cursor.moveToNext());
            }
        }catch (Exception e){ }
        finally {
            if (cursor != null)
                cursor.close();
        }
        return alarmArrayList;
    }

    /**
     * Adds a new row on every call and never sets _ID, so that column stays NULL. updateTheme
     * selects rows by COL_ID.
     */
    public long saveThemeIdInDb(int themeId) {

        SQLiteDatabase db = null;
        long rowId = 0;
        try {
            db = this.getWritableDatabase();

            ContentValues contentValues = new ContentValues();
            contentValues.put(COL_THEME, themeId);

            // Inserting Row
            rowId = db.insert(TABLE_THEME, null, contentValues);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            if (db != null)
                db.close();
        }
        return rowId;
    }

    /**
     * Returns the number of rows changed, not a row id. It is 0 when no row has COL_ID equal to id.
     */
    public long updateTheme(int id, int themeId) {
        SQLiteDatabase db = null;
        long rowCount = 0;
        try {
            db = this.getWritableDatabase();
            // Matches the autoincrement key, so callers should pass the theme row id that
            // getThemeFromDb stored in the Alarm.
            String where = COL_ID + " = " + id;

            ContentValues contentValues = new ContentValues();
            contentValues.put(COL_THEME, themeId);

            // Updating Row
            rowCount = db.update(TABLE_THEME,contentValues,where,null);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            if (db != null)
                db.close();
        }
        return rowCount;

    }

    /**
     * Visits every theme row and overwrites the same Alarm each time, so the returned values come
     * from the last row read. With no rows, the Alarm keeps what its no-argument constructor set.
     */
    public Alarm getThemeFromDb(){
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = null;
        cursor = db.rawQuery("SELECT  * FROM " + TABLE_THEME, null);
        Alarm alarm = new Alarm();

        try {
            if (cursor.moveToFirst()) {
                do {
                    // This row id is the key that updateTheme needs for later changes.
                    alarm.setThemeRowId(cursor.getInt(cursor.getColumnIndex(COL_ID)));
                    alarm.setThemeId(cursor.getInt(cursor.getColumnIndex(COL_THEME)));
                } while (cursor.moveToNext());
            }
        }catch (Exception e){ }
        finally {
            if (cursor != null)
                cursor.close();
        }
        return alarm;
    }
}
