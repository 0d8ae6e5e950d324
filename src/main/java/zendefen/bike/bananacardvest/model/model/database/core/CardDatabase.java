/*
 * Creates and opens the single SQLite file that every DAO here shares, and names its five tables.
 * SQLiteOpenHelper runs onCreate the first time the file is opened through getReadableDatabase or
 * getWritableDatabase. On later opens it compares VERSION with the stored version, so a schema
 * change only reaches existing installs if VERSION is raised.
 */
package zendefen.bike.bananacardvest.model.model.database.core;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's one database: cards and pedometer records by date key, running results with their
 * GPS points and per-kilometre points.
 */
public class CardDatabase extends SQLiteOpenHelper {

    public static final String NAME = "banana_card.db";
    /**
     * Passed to SQLiteOpenHelper. Raising it makes the helper call onUpgrade on databases that
     * already exist.
     */
    private static final int VERSION = 1;

    /**
     * These names are package-private so that only the DAOs in this package build queries against
     * them.
     */
    static final String TABLE_CARD = "card";
    static final String TABLE_PEDOMETER = "pedometer";
    static final String TABLE_RESULT = "running_result";
    static final String TABLE_GPS_POINT = "running_gps_point";
    static final String TABLE_PER_KM = "running_per_km";

    public CardDatabase(Context context) {
        super(context, NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_CARD + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, date TEXT NOT NULL,"
                + " slot INTEGER, type INTEGER, count INTEGER, extra TEXT, timestamp INTEGER, result_id INTEGER,"
                + " result_local INTEGER, result_type INTEGER, upload_state INTEGER)");
        // Supports the date lookups and date-range scans in CardDao.
        db.execSQL("CREATE INDEX card_date ON " + TABLE_CARD + " (date)");
        // date is the primary key here, so each date can have at most one pedometer row.
        // PedometerCardDao.save relies on this to replace an existing row.
        db.execSQL("CREATE TABLE " + TABLE_PEDOMETER + " (date TEXT PRIMARY KEY, step_count INTEGER,"
                + " target_step_count INTEGER)");
        db.execSQL("CREATE TABLE " + TABLE_RESULT + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, date TEXT,"
                + " start_time INTEGER, end_time INTEGER, total_time INTEGER, distance REAL, total_cost_energy REAL,"
                + " lesson_name TEXT, course_week INTEGER, calendar_id INTEGER, city_id INTEGER)");
        db.execSQL("CREATE TABLE " + TABLE_GPS_POINT + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, result_id INTEGER,"
                + " latitude REAL, longitude REAL, time INTEGER, speed REAL)");
        // Supports loading and deleting the points of one result by result_id.
        db.execSQL("CREATE INDEX gps_point_result ON " + TABLE_GPS_POINT + " (result_id)");
        db.execSQL("CREATE TABLE " + TABLE_PER_KM + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, result_id INTEGER,"
                + " kilometer INTEGER, latitude REAL, longitude REAL, time INTEGER)");
        db.execSQL("CREATE INDEX per_km_result ON " + TABLE_PER_KM + " (result_id)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
