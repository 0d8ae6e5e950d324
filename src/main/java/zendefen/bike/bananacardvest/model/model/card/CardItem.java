package zendefen.bike.bananacardvest.model.model.card;

/**
 * One card of a day, in its slot order.
 */
public class CardItem {

    private long id;
    private long type;
    private String title;
    private String imageName;
    private CardResult result;

    public CardItem(long id, long type, String title, String imageName) {
        this.id = id;
        this.type = type;
        this.title = title;
        this.imageName = imageName;
    }

    public long getId() {
        return id;
    }

    public long getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public boolean hasImage() {
        return imageName != null && imageName.length() > 0;
    }

    public String getImageName() {
        return imageName;
    }

    public CardResult getResult() {
        return result;
    }

    public void setResult(CardResult result) {
        this.result = result;
    }

    /**
     * A pedometer card is finished when its steps reach the target; every other card is a done
     * card.
     */
    public boolean isFinished() {
        if (type == CardType.PEDOMETER) {
            return result != null && result.getStepCount() >= result.getTargetStepCount();
        }
        return true;
    }
}
