package zendefen.bike.bananacardvest.presentation.presenter;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import zendefen.bike.bananacardvest.model.model.card.CardType;
import zendefen.bike.bananacardvest.model.model.database.core.PedometerCardDao;
import zendefen.bike.bananacardvest.model.model.database.core.PedometerCardEntity;
import zendefen.bike.bananacardvest.model.preference.AppPreferences;
import zendefen.bike.bananacardvest.presentation.common.DateHelper;
import zendefen.bike.bananacardvest.presentation.module.AppModule;
import zendefen.bike.bananacardvest.presentation.view.contract.PedometerListener;

/**
 * Counts today's steps from the step-counter sensor, stores them and tells the listener.
 * The sensor gives the steps since boot, so the count at the start of counting is kept as a base.
 */
public class PedometerPresenter implements SensorEventListener {

    static final String KEY_BASE_DATE = "pedometer_base_date";
    static final String KEY_BASE_STEPS = "pedometer_base_steps";

    private final PedometerListener listener;
    private SensorManager sensorManager;

    public PedometerPresenter(PedometerListener listener) {
        this.listener = listener;
    }

    public void start() {
        Context context = AppModule.getInstance().getContext();
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public void stop() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
            sensorManager = null;
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        listener.onPedometerChanged(countSteps((int) event.values[0]));
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * Today's steps for a sensor total. A new day, or a total below the base (the device
     * restarted), starts a new base that keeps the steps already stored for today.
     */
    PedometerCardEntity countSteps(int sensorTotal) {
        Context context = AppModule.getInstance().getContext();
        String today = DateHelper.getToday().getDateString();
        PedometerCardDao dao = AppModule.getInstance().getDataManager().getPedometerCardDao();
        PedometerCardEntity entity = dao.getByDate(today);
        if (entity == null) {
            entity = new PedometerCardEntity(today, 0,
                    AppModule.getInstance().getCardManager().getTarget(CardType.PEDOMETER));
        }

        AppPreferences preferences = AppPreferences.getInstance(context);
        int base = preferences.getInt(KEY_BASE_STEPS, 0);
        if (!today.equals(preferences.getString(KEY_BASE_DATE, null)) || sensorTotal < base) {
            base = sensorTotal - entity.getStepCount();
            preferences.putString(KEY_BASE_DATE, today);
            preferences.putInt(KEY_BASE_STEPS, base);
            preferences.commit();
        }

        entity.setStepCount(sensorTotal - base);
        dao.save(entity);
        return entity;
    }
}
