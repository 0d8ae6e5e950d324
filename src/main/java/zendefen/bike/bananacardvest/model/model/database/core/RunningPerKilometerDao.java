/*
 * Stores and loads the whole-kilometre points of one running result, linked by result_id. It works
 * like the GPS point DAO: a batch insert inside one transaction, and a read that maps each row
 * back to an entity, closing the cursor in a finally block.
 */
package zendefen.bike.bananacardvest.model.model.database.core;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * The whole-kilometre points of each run, in order.
 */
public class RunningPerKilometerDao {

    private final CardDatabase database;

    public RunningPerKilometerDao(CardDatabase database) {
        this.database = database;
    }

    /**
     * Inserts all points of the result together; if one insert throws, endTransaction rolls back
     * the points already written in this call.
     */
    public void insertAll(long resultId, List<RunningPerKilometerEntity> points) {
        SQLiteDatabase db = database.getWritableDatabase();
        db.beginTransaction();
        try {
            for (RunningPerKilometerEntity point : points) {
                ContentValues values = new ContentValues();
                values.put("result_id", resultId);
                values.put("kilometer", point.getKilometer());
                values.put("latitude", point.getLatitude());
                values.put("longitude", point.getLongitude());
                values.put("time", point.getTime());
                db.insert(CardDatabase.TABLE_PER_KM, null, values);
            }
            // Marks the batch for commit. Without this call, endTransaction would discard the
            // inserts.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Rows are sorted by the kilometer value and then by _id. For example, rows stored as 2, 1, 3
     * are returned as 1, 2, 3, and two rows for the same kilometre keep their insertion order.
     */
    public ArrayList<RunningPerKilometerEntity> loadByResultId(long resultId) {
        Cursor cursor = database.getReadableDatabase().query(CardDatabase.TABLE_PER_KM, null, "result_id = ?",
                new String[]{String.valueOf(resultId)}, null, null, "kilometer, _id");
        try {
            ArrayList<RunningPerKilometerEntity> list = new ArrayList<RunningPerKilometerEntity>();
            while (cursor.moveToNext()) {
                RunningPerKilometerEntity point = new RunningPerKilometerEntity(
                        cursor.getInt(cursor.getColumnIndexOrThrow("kilometer")),
                        cursor.getDouble(cursor.getColumnIndexOrThrow("latitude")),
                        cursor.getDouble(cursor.getColumnIndexOrThrow("longitude")),
                        cursor.getLong(cursor.getColumnIndexOrThrow("time")));
                list.add(point);
            }
            return list;
        } finally {
            cursor.close();
        }
    }
}
