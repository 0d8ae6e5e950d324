/*
 * Stores and loads the GPS points that belong to one running result, linked by result_id. Points
 * are written in one batch inside a transaction and read back in _id order, which is the order in
 * which they were inserted.
 */
package zendefen.bike.bananacardvest.model.model.database.core;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * The GPS points of each run, in recording order.
 */
public class RunningGPSPointDao {

    private final CardDatabase database;

    public RunningGPSPointDao(CardDatabase database) {
        this.database = database;
    }

    /**
     * The whole list is inserted in one transaction: either every point is committed or, if any
     * insert throws, none are. An empty list commits nothing.
     */
    public void insertAll(long resultId, List<RunningGPSPointEntity> points) {
        SQLiteDatabase db = database.getWritableDatabase();
        db.beginTransaction();
        try {
            for (RunningGPSPointEntity point : points) {
                ContentValues values = new ContentValues();
                values.put("result_id", resultId);
                values.put("latitude", point.getLatitude());
                values.put("longitude", point.getLongitude());
                values.put("time", point.getTime());
                values.put("speed", point.getSpeed());
                // Each point gets its own new _id, and that increasing id is what gives the read
                // order.
                db.insert(CardDatabase.TABLE_GPS_POINT, null, values);
            }
            // This is reached only when every insert returned without throwing. Without it,
            // endTransaction rolls all the inserts back.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Returns the points of the result in the order they were inserted, or an empty list.
     */
    public List<RunningGPSPointEntity> loadByResultId(long resultId) {
        Cursor cursor = database.getReadableDatabase().query(CardDatabase.TABLE_GPS_POINT, null, "result_id = ?",
                new String[]{String.valueOf(resultId)}, null, null, "_id");
        try {
            List<RunningGPSPointEntity> list = new ArrayList<RunningGPSPointEntity>();
            while (cursor.moveToNext()) {
                RunningGPSPointEntity point = new RunningGPSPointEntity(
                        cursor.getDouble(cursor.getColumnIndexOrThrow("latitude")),
                        cursor.getDouble(cursor.getColumnIndexOrThrow("longitude")),
                        cursor.getLong(cursor.getColumnIndexOrThrow("time")),
                        cursor.getFloat(cursor.getColumnIndexOrThrow("speed")));
                list.add(point);
            }
            return list;
        } finally {
            cursor.close();
        }
    }
}
