/*
 * Callbacks through which a result screen receives a finished run's data: the GPS trace to draw,
 * the per-kilometre rows, the summary record and the city whose theme to apply.
 */
package zendefen.bike.bananacardvest.presentation.view.contract;

import java.util.ArrayList;

import zendefen.bike.bananacardvest.model.model.city.CityBean;
import zendefen.bike.bananacardvest.model.model.database.core.RunningPerKilometerEntity;
import zendefen.bike.bananacardvest.model.model.database.core.RunningResultInfoEntity;
import zendefen.bike.bananacardvest.model.model.runningmap.RunningGPSInfoBean;

/**
 * What RunningResultPresenter hands to a result screen; every call comes on the main thread.
 */
public interface RunningResultView {
    void drawRunningTrace(RunningGPSInfoBean runningGPSInfoBean);

    void onPerKilometerLoaded(ArrayList<RunningPerKilometerEntity> entities);

    void showResultInfo(RunningResultInfoEntity entity);

    void applyCityTheme(CityBean cityBean);
}
