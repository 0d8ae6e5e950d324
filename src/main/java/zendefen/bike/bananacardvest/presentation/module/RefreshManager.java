/*
 * Posts a CardChangeEvent with a null date on the default EventBus, which CalendarPresenter reads
 * as "any day changed".
 */
package zendefen.bike.bananacardvest.presentation.module;

import de.greenrobot.event.EventBus;
import zendefen.bike.bananacardvest.model.model.card.event.CardChangeEvent;

/**
 * Asks the calendar to reload everything.
 */
public class RefreshManager {

    public void refresh() {
        EventBus.getDefault().post(new CardChangeEvent(null));
    }
}
