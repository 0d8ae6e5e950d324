/*
 * Reads and writes rows of the card table through the shared CardDatabase helper, and maps each
 * row to a CommonCardEntity and back. values() and read() are the single mapping in each
 * direction, so a new column has to be added to both. Every read opens a cursor and closes it in a
 * finally block, even when mapping a row throws. Writes take the writable database on each call.
 */
package zendefen.bike.bananacardvest.model.model.database.core;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The stored cards, by date key in slot order.
 */
public class CardDao {

    private final CardDatabase database;

    public CardDao(CardDatabase database) {
        this.database = database;
    }

    /**
     * Returns all cards stored under the date key, or an empty list when there are none. Rows are
     * ordered by slot, and _id breaks ties, so two cards in the same slot come back in the order
     * they were inserted.
     */
    public List<CommonCardEntity> loadByDate(String date) {
        SQLiteDatabase db = database.getReadableDatabase();
        Cursor cursor = db.query(CardDatabase.TABLE_CARD, null, "date = ?", new String[]{date},
                null, null, "slot, _id");
        try {
            List<CommonCardEntity> list = new ArrayList<CommonCardEntity>();
            while (cursor.moveToNext()) {
                list.add(read(cursor));
            }
            return list;
        } finally {
            cursor.close();
        }
    }

    /**
     * Returns the card with this row id, or null when no row matches.
     */
    public CommonCardEntity load(long id) {
        SQLiteDatabase db = database.getReadableDatabase();
        Cursor cursor = db.query(CardDatabase.TABLE_CARD, null, "_id = ?", new String[]{String.valueOf(id)},
                null, null, null);
        try {
            return cursor.moveToFirst() ? read(cursor) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * The dates from..to (inclusive) that have at least one card.
     */
    public Set<String> loadDates(String from, String to) {
        // The query is distinct, so a date with three cards is returned once. The bounds are
        // compared as text, so the range follows calendar order only when the date keys sort as
        // text in date order.
        SQLiteDatabase db = database.getReadableDatabase();
        Cursor cursor = db.query(true, CardDatabase.TABLE_CARD, new String[]{"date"}, "date >= ? AND date <= ?",
                new String[]{from, to}, null, null, null, null);
        try {
            Set<String> dates = new HashSet<String>();
            while (cursor.moveToNext()) {
                dates.add(cursor.getString(0));
            }
            return dates;
        } finally {
            cursor.close();
        }
    }

    /**
     * The generated row id is written back into the card before it is returned, so a later
     * update() or delete() can find the row. SQLiteDatabase.insert returns -1 when the insert
     * fails, and that value is stored too.
     */
    public long insert(CommonCardEntity card) {
        long id = database.getWritableDatabase().insert(CardDatabase.TABLE_CARD, null, values(card));
        card.setId(id);
        return id;
    }

    /**
     * Overwrites every mapped column of the row whose _id matches the card's id, using the card's
     * current values.
     */
    public void update(CommonCardEntity card) {
        database.getWritableDatabase().update(CardDatabase.TABLE_CARD, values(card), "_id = ?",
                new String[]{String.valueOf(card.getId())});
    }

    /**
     * Returns the number of rows removed: 1 when the id existed, 0 otherwise.
     */
    public int delete(long id) {
        return database.getWritableDatabase().delete(CardDatabase.TABLE_CARD, "_id = ?",
                new String[]{String.valueOf(id)});
    }

    /**
     * _id is left out, so on insert the table assigns it. The boolean result_local is stored as 1
     * or 0 because SQLite has no boolean type.
     */
    private static ContentValues values(CommonCardEntity card) {
        ContentValues values = new ContentValues();
        values.put("date", card.getDate());
        values.put("slot", card.getSlot());
        values.put("type", card.getType());
        values.put("count", card.getCount());
        values.put("extra", card.getExtra());
        values.put("timestamp", card.getTimestamp());
        values.put("result_id", card.getResultId());
        values.put("result_local", card.isResultLocal() ? 1 : 0);
        values.put("result_type", card.getResultType());
        values.put("upload_state", card.getUploadState());
        return values;
    }

    /**
     * Columns are found by name, not by position, so the order of columns in the table does not
     * matter. A missing column makes getColumnIndexOrThrow throw. result_local is read back as
     * true for any non-zero value.
     */
    private static CommonCardEntity read(Cursor cursor) {
        CommonCardEntity card = new CommonCardEntity();
        card.setId(cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
        card.setDate(cursor.getString(cursor.getColumnIndexOrThrow("date")));
        card.setSlot(cursor.getInt(cursor.getColumnIndexOrThrow("slot")));
        card.setType(cursor.getLong(cursor.getColumnIndexOrThrow("type")));
        card.setCount(cursor.getInt(cursor.getColumnIndexOrThrow("count")));
        card.setExtra(cursor.getString(cursor.getColumnIndexOrThrow("extra")));
        card.setTimestamp(cursor.getLong(cursor.getColumnIndexOrThrow("timestamp")));
        card.setResultId(cursor.getLong(cursor.getColumnIndexOrThrow("result_id")));
        card.setResultLocal(cursor.getInt(cursor.getColumnIndexOrThrow("result_local")) != 0);
        card.setResultType(cursor.getInt(cursor.getColumnIndexOrThrow("result_type")));
        card.setUploadState(cursor.getInt(cursor.getColumnIndexOrThrow("upload_state")));
        return card;
    }
}
