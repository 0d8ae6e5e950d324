package zendefen.bike.bananacardvest.presentation.view.component.runningResult;

import zendefen.bike.bananacardvest.model.model.cardnetwork.jsonbean.EnergyBean;

/**
 * What the energy dialog shows: the energy before, the gain with its task rows, and the target.
 */
public class EnergyResult {

    public int startValue;
    public EnergyBean addedValue;
    public int targetValue;

    public EnergyResult(int startValue, EnergyBean addedValue, int targetValue) {
        this.startValue = startValue;
        this.addedValue = addedValue;
        this.targetValue = targetValue;
    }
}
