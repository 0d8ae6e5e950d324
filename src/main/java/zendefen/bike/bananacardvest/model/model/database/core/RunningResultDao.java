/*
 * Reads and writes the running_result table and removes the GPS and per-kilometre rows that hang
 * off a result. values() and read() map between columns and RunningResultInfoEntity. Nullable
 * columns become null fields instead of 0, so a missing value can be told apart from a zero.
 * insert either creates a row or, when the entity already has an id, replaces the row with that
 * id. delete clears the child tables and the result row in one transaction.
 */
package zendefen.bike.bananacardvest.model.model.database.core;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * The stored running results. Deleting a result deletes its GPS and per-kilometre points too.
 */
public class RunningResultDao {

    private final CardDatabase database;

    public RunningResultDao(CardDatabase database) {
        this.database = database;
    }

    /**
     * Stores a new result (under its own id when it has one, replacing the stored one) and returns
     * its id.
     */
    public long insert(RunningResultInfoEntity result) {
        // With CONFLICT_REPLACE, an entity whose id already exists replaces that row and keeps the
        // same id, so points stored under that result_id still match it. On failure the call
        // returns -1, and that value is written into the entity.
        long id = database.getWritableDatabase().insertWithOnConflict(CardDatabase.TABLE_RESULT, null,
                values(result), SQLiteDatabase.CONFLICT_REPLACE);
        result.setId(id);
        return id;
    }

    public void update(RunningResultInfoEntity result) {
        // Rewrites every mapped column of the row that has the entity's id.
        database.getWritableDatabase().update(CardDatabase.TABLE_RESULT, values(result), "_id = ?",
                new String[]{String.valueOf(result.getId())});
    }

    /**
     * The result with this id, or null.
     */
    public RunningResultInfoEntity load(long id) {
        Cursor cursor = database.getReadableDatabase().query(CardDatabase.TABLE_RESULT, null, "_id = ?",
                new String[]{String.valueOf(id)}, null, null, null);
        try {
            return cursor.moveToFirst() ? read(cursor) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * Every result, the latest run first.
     */
    public List<RunningResultInfoEntity> loadAll() {
        // Sorted by start_time descending, with _id descending as a tie-break, so of two runs with
        // the same start time the one inserted later comes first.
        Cursor cursor = database.getReadableDatabase().query(CardDatabase.TABLE_RESULT, null, null, null,
                null, null, "start_time DESC, _id DESC");
        try {
            List<RunningResultInfoEntity> list = new ArrayList<RunningResultInfoEntity>();
            while (cursor.moveToNext()) {
                list.add(read(cursor));
            }
            return list;
        } finally {
            cursor.close();
        }
    }

    /**
     * The total distance of all runs in km.
     */
    public double getTotalDistance() {
        // TOTAL returns 0.0 when the table is empty or every distance is NULL, where SUM would
        // return NULL. Rows with a NULL distance are skipped: rows holding 3.2, NULL and 5.0 give
        // 8.2.
        Cursor cursor = database.getReadableDatabase().rawQuery(
                "SELECT TOTAL(distance) FROM " + CardDatabase.TABLE_RESULT, null);
        try {
            return cursor.moveToFirst() ? cursor.getDouble(0) : 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * The points and the result row are deleted in one transaction, so either all three deletes
     * are committed or none are. A missing id deletes nothing and still commits.
     */
    public void delete(long id) {
        SQLiteDatabase db = database.getWritableDatabase();
        String[] args = new String[]{String.valueOf(id)};
        db.beginTransaction();
        try {
            db.delete(CardDatabase.TABLE_GPS_POINT, "result_id = ?", args);
            db.delete(CardDatabase.TABLE_PER_KM, "result_id = ?", args);
            db.delete(CardDatabase.TABLE_RESULT, "_id = ?", args);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private static ContentValues values(RunningResultInfoEntity result) {
        ContentValues values = new ContentValues();
        // A null id leaves _id out so the table assigns a new one; a set id makes insert() replace
        // that row.
        if (result.getId() != null) {
            values.put("_id", result.getId());
        }
        values.put("date", result.getDate());
        values.put("start_time", result.getStartTime());
        values.put("end_time", result.getEndTime());
        values.put("total_time", result.getTotalTime());
        values.put("distance", result.getDistance());
        values.put("total_cost_energy", result.getTotalCostEnergy());
        values.put("lesson_name", result.getLessonName());
        values.put("course_week", result.getCourse_week());
        values.put("calendar_id", result.getCalendarId());
        values.put("city_id", result.getCityId());
        return values;
    }

    /**
     * Nullable columns are checked with isNull first, because Cursor.getLong and getDouble would
     * turn a NULL into 0 and lose the difference.
     */
    private static RunningResultInfoEntity read(Cursor cursor) {
        RunningResultInfoEntity result = new RunningResultInfoEntity();
        result.setId(cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
        result.setDate(cursor.getString(cursor.getColumnIndexOrThrow("date")));
        result.setStartTime(getLong(cursor, "start_time"));
        result.setEndTime(getLong(cursor, "end_time"));
        result.setTotalTime(getLong(cursor, "total_time"));
        int index = cursor.getColumnIndexOrThrow("distance");
        result.setDistance(cursor.isNull(index) ? null : cursor.getDouble(index));
        index = cursor.getColumnIndexOrThrow("total_cost_energy");
        result.setTotalCostEnergy(cursor.isNull(index) ? null : cursor.getDouble(index));
        result.setLessonName(cursor.getString(cursor.getColumnIndexOrThrow("lesson_name")));
        index = cursor.getColumnIndexOrThrow("course_week");
        result.setCourse_week(cursor.isNull(index) ? null : cursor.getInt(index));
        result.setCalendarId(getLong(cursor, "calendar_id"));
        index = cursor.getColumnIndexOrThrow("city_id");
        result.setCityId(cursor.isNull(index) ? null : cursor.getInt(index));
        return result;
    }

    /**
     * Returns the column value as a Long, or null when the stored value is NULL.
     */
    private static Long getLong(Cursor cursor, String column) {
        int index = cursor.getColumnIndexOrThrow(column);
        return cursor.isNull(index) ? null : cursor.getLong(index);
    }
}
