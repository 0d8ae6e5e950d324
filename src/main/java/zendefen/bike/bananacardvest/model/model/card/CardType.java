package zendefen.bike.bananacardvest.model.model.card;

/**
 * Card kinds. Option card ids are card kinds too: saveDayCards receives them as the type of each
 * new card.
 */
public class CardType {

    public static final Long DEFAULT = 0L;

    public static final Long PEDOMETER = 1L;

    public static final Long RUNNING = 2L;

    /** The card type of the option that adds the pedometer card (it opens the target dialog). */
    public static final Long PEDOMETER_ADD = -1L;

    /** The option id that opens the walking target dialog: the pedometer card kind. */
    public static final Long SPECIAL = PEDOMETER;
}
