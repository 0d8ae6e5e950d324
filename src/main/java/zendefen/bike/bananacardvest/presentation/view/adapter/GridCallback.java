package zendefen.bike.bananacardvest.presentation.view.adapter;

/**
 * What a page of option cards asks of its adapter. pageIndex is the page, positionInGrid the card
 * on that page.
 */
public interface GridCallback {

    boolean isSelectedCard(int pageIndex, int positionInGrid);

    /**
     * True when the tap changed the selection.
     */
    boolean toggleSelection(int pageIndex, int positionInGrid);

    /**
     * The calendar slot a selected card flies to, or -1 when it is not selected.
     */
    int getSlotIndex(int pageIndex, int positionInGrid);

    void completeSelect(boolean animate);

    void onExitAnimationEnd();

    void onSelectAnimationEnd();
}
