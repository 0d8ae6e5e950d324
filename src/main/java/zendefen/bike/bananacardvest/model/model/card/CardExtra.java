/*
 * Builds the JSON text of an option card's extra from three setter-filled fields; toString is the
 * only way the values are read back out.
 */
package zendefen.bike.bananacardvest.model.model.card;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extra data of a saved option card, stored as its JSON text.
 */
public class CardExtra {

    private long timestamp;
    private int count;
    private String tag;

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            json.put("timestamp", timestamp);
            json.put("count", count);
            // A null tag leaves the key out instead of writing a JSON null, while timestamp and
            // count are always written, as 0 when never set.
            if (tag != null) {
                json.put("tag", tag);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
