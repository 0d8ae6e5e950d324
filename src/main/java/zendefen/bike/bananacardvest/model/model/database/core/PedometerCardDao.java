/*
 * Reads and writes the one pedometer row per date. The date is both the lookup key and the table's
 * primary key, which is what lets save overwrite a record instead of adding a second row. Each
 * read closes its cursor in a finally block.
 */
package zendefen.bike.bananacardvest.model.model.database.core;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * The pedometer record of each date.
 */
public class PedometerCardDao {

    private final CardDatabase database;

    public PedometerCardDao(CardDatabase database) {
        this.database = database;
    }

    /**
     * The record of the date, or null.
     */
    public PedometerCardEntity getByDate(String date) {
        Cursor cursor = database.getReadableDatabase().query(CardDatabase.TABLE_PEDOMETER, null, "date = ?",
                new String[]{date}, null, null, null);
        try {
            // An empty cursor means no record has been saved for that date yet.
            if (!cursor.moveToFirst()) {
                return null;
            }
            return new PedometerCardEntity(cursor.getString(cursor.getColumnIndexOrThrow("date")),
                    cursor.getInt(cursor.getColumnIndexOrThrow("step_count")),
                    cursor.getInt(cursor.getColumnIndexOrThrow("target_step_count")));
        } finally {
            cursor.close();
        }
    }

    /**
     * Inserts the record of its date or replaces the stored one.
     */
    public void save(PedometerCardEntity entity) {
        ContentValues values = new ContentValues();
        values.put("date", entity.getDate());
        values.put("step_count", entity.getStepCount());
        values.put("target_step_count", entity.getTargetStepCount());
        // CONFLICT_REPLACE uses the date primary key: saving 5000 steps and then 6200 for the same
        // date leaves one row holding 6200 and its target.
        database.getWritableDatabase().insertWithOnConflict(CardDatabase.TABLE_PEDOMETER, null, values,
                SQLiteDatabase.CONFLICT_REPLACE);
    }
}
