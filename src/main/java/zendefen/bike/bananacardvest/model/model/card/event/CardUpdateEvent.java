package zendefen.bike.bananacardvest.model.model.card.event;

/**
 * Upload state of a running card: 0 waiting or failed, 1 uploading, 2 done.
 */
public class CardUpdateEvent {

    public String date;
    public long cardId;
    public int uploadState;

    public CardUpdateEvent(String date, long cardId, int uploadState) {
        this.date = date;
        this.cardId = cardId;
        this.uploadState = uploadState;
    }
}
