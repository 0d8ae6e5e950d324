/*
 * Reports whether the device offers a step-counter sensor, asking the system sensor service on
 * each call.
 */
package zendefen.bike.bananacardvest.model.model.pedometer;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

public class PedometerSupport {

    /**
     * True when the device has a step-counter sensor.
     */
    public static boolean isSupported(Context context) {
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // A missing sensor service counts as no support instead of throwing.
        return sensorManager != null && sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER) != null;
    }
}
