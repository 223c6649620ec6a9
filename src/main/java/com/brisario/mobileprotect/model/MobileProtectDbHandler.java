package com.brisario.mobileprotect.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.brisario.mobileprotect.MobileProtectConstants;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * Stores SDK events, with one shared instance per process.
 */
public class MobileProtectDbHandler extends SQLiteOpenHelper {

    // Database Version
    private static final int DATABASE_VERSION = 1;

    // Database Name
    private static final String DATABASE_NAME = MobileProtectConstants.MOBILEPROTECT_DB_NAME;

    private static MobileProtectDbHandler mpDbHandlerInstance;

    /**
     * A single thread, so writes run in the order queued and never overlap each other.
     */
    private final ExecutorService databaseWriteExecutor = Executors.newSingleThreadExecutor();

    // Table Names
    private static final String TABLE_SDK_EVENT = "sdk_event";

    // CTX table Column names
    private static final String KEY_EVENT_ID = "eventId";
    private static final String KEY_EVENT_TIMESTAMP = "event_timestamp";
    private static final String KEY_EVENT_TYPE = "event_type";
    private static final String KEY_EVENT_CONTEXT = "event_context";

    private MobileProtectDbHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public static synchronized MobileProtectDbHandler getInstance(Context context) {
        if (mpDbHandlerInstance == null) {
            // Keeps the application context so the singleton holds no activity alive.
            mpDbHandlerInstance = new MobileProtectDbHandler(context.getApplicationContext());
        }
        return mpDbHandlerInstance;
    }

    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {
        // SDK EVENT table create statement
        String CREATE_TABLE_MP_SDK_EVENT = "CREATE TABLE "
                + TABLE_SDK_EVENT + "("
                + KEY_EVENT_ID + " TEXT PRIMARY KEY,"
                + KEY_EVENT_TIMESTAMP + " TEXT,"
                + KEY_EVENT_TYPE + " TEXT,"
                + KEY_EVENT_CONTEXT + " TEXT"
                + ")";

        db.execSQL(CREATE_TABLE_MP_SDK_EVENT);
    }

    /**
     * Runs when DATABASE_VERSION is raised above the installed one, and every stored event is
     * lost.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // On upgrade, simply drop all existing tables and then recreate.
        // Do not need to save existing data
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SDK_EVENT);
        onCreate(db);
    }

    /*
     * Reads up to 200 stored SDK events
     */
    public synchronized List<SdkEvent> getAllSdkEvents() {
        List<SdkEvent> sdkEvents = new ArrayList<>();
        SQLiteDatabase db = null;
        Cursor c = null;

        try {
            db = this.getWritableDatabase();

            // There is no ORDER BY, so SQLite decides which 200 rows come back.
            String selectQueryAll = "SELECT  * FROM " + TABLE_SDK_EVENT + " LIMIT 200";

            c = db.rawQuery(selectQueryAll, null);

            // Loop through all remaining rows in result set, creating SDK event object for each and adding to list
            if (c.moveToFirst()) {
                do {
                    SdkEvent sdkEvent = new SdkEvent();
                    // Indexes follow the column order in onCreate, because the query selects *.
                    sdkEvent.setEventId(c.getString(0));
                    // The timestamp is stored as TEXT and parsed back. A row that fails to parse
                    // ends the loop, and the events read so far are returned.
                    sdkEvent.setEventTimeStamp(Long.parseLong(c.getString(1)));
                    sdkEvent.setEventType(c.getString(2));
                    sdkEvent.setEventContext(EventContext.getEventContextFromJson(new JSONObject(c.getString(3))));
                    sdkEvents.add(sdkEvent);
                } while (c.moveToNext());
            }

        } catch (Exception e) {
            e.getMessage();
        } finally {
            if (c != null)
                c.close();
            if (db != null)
                db.close();
        }

        return sdkEvents;
    }

    /**
     * Returns before the row is written, so a read right after may not include it.
     */
    public synchronized void insertSdkEvent(SdkEvent sdkEvent) {
        // Writes happen off the caller's thread, one at a time
        databaseWriteExecutor.execute(() -> writeSdkEvent(sdkEvent));
    }

    // Holds the handler's lock like the reads and deletes, which close the shared database when done: without
    // it, a read could close the database under a write, and the event would be lost.
    private synchronized void writeSdkEvent(SdkEvent sdkEvent) {
        try (SQLiteDatabase db = this.getWritableDatabase()) {
            ContentValues values = new ContentValues();
            // eventId is the primary key, so inserting a duplicate fails. insert returns -1 and
            // the existing row stays.
            values.put(KEY_EVENT_ID, sdkEvent.getEventId());
            values.put(KEY_EVENT_TIMESTAMP, sdkEvent.getEventTimeStamp());
            values.put(KEY_EVENT_TYPE, sdkEvent.getEventType());
            values.put(KEY_EVENT_CONTEXT, sdkEvent.getEventContext().getEventContextJson().toString());

            // insert row
            db.insert(TABLE_SDK_EVENT, null, values);
        } catch (Exception e) {
            e.getMessage();

        }
    }

    /*
        Delete multiple SDK events in one go
     */
    public synchronized void deleteMultipleSdkEvents(List<SdkEvent> sdkEvents) {
        SQLiteDatabase db = null;

        try {
            int count = sdkEvents.size();
            String[] whereArgs = new String[count];

            for (int i = 0; i < count; i++)
                whereArgs[i] = sdkEvents.get(i).getEventId();

            db = this.getWritableDatabase();
            // An empty list makes makePlaceholders throw. The catch swallows the exception and
            // nothing is deleted.
            db.execSQL("DELETE FROM " + TABLE_SDK_EVENT + " WHERE " + KEY_EVENT_ID + " IN (" + makePlaceholders(count) + ")", whereArgs);
        } catch (Exception e) {
            e.getMessage();
        } finally {
            if (db != null)
                db.close();
        }
    }

    // Builds a comma-separated list of len "?" placeholders for the delete statement
    public String makePlaceholders(int len) {
        // Example: len 3 gives "?,?,?", which is five characters. len must be at least 1,
        // otherwise the capacity is negative.
        StringBuilder sb = new StringBuilder(len * 2 - 1);
        sb.append("?");
        for (int i = 1; i < len; i++) {
            sb.append(",?");
        }
        return sb.toString();
    }
}
