package zendefen.bike.bananacardvest.model.model.card.event;

/**
 * Posted on the default EventBus after stored cards change; date is the changed day, or null when
 * the whole calendar should reload.
 */
public class CardChangeEvent {

    public final String date;

    public CardChangeEvent(String date) {
        this.date = date;
    }
}
