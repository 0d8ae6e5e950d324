/*
 * Holds one option card read from a catalogue JSON object, plus two flags set later by the app.
 * fromJson fills only the catalogue fields; done and selected start false and change only through
 * their setters.
 */
package zendefen.bike.bananacardvest.model.model.optionCard;

import org.json.JSONObject;

/**
 * One entry of the option-card catalogue. The id is the card kind saved for the day; imageType 1
 * means image is a local drawable name.
 */
public class OptionCardBean {

    private long id;
    private long cardType;
    private String title;
    private String image;
    private int imageType;
    private String tag;
    private boolean done;
    private boolean selected;

    public static OptionCardBean fromJson(JSONObject json) {
        OptionCardBean bean = new OptionCardBean();
        bean.id = json.optLong("id");
        // A missing cardType falls back to the id just read, so an entry with only "id": 7 gets
        // cardType 7.
        bean.cardType = json.optLong("cardType", bean.id);
        // optString turns a missing title or image into an empty string, not null.
        bean.title = json.optString("title");
        bean.image = json.optString("image");
        // Without imageType the entry counts as type 1, a local drawable name.
        bean.imageType = json.optInt("imageType", 1);
        bean.tag = json.optString("tag");
        return bean;
    }

    public long getId() {
        return id;
    }

    public long getCardType() {
        return cardType;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public int getImageType() {
        return imageType;
    }

    public String getTag() {
        return tag;
    }

    public boolean isDone() {
        return done;
    }

    public void setDone(boolean done) {
        this.done = done;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
