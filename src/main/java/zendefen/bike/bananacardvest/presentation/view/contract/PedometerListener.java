package zendefen.bike.bananacardvest.presentation.view.contract;

import zendefen.bike.bananacardvest.model.model.database.core.PedometerCardEntity;

/**
 * Told on the main thread whenever today's step count changes.
 */
public interface PedometerListener {

    void onPedometerChanged(PedometerCardEntity pedometer);
}
