package zendefen.bike.bananacardvest.model.model.database.core;

/**
 * One recorded position of a run, in order. time is the clock time (ms); speed is in m/s.
 */
public class RunningGPSPointEntity {

    private double latitude;
    private double longitude;
    private long time;
    private float speed;

    public RunningGPSPointEntity(double latitude, double longitude, long time, float speed) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.time = time;
        this.speed = speed;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public long getTime() {
        return time;
    }

    public float getSpeed() {
        return speed;
    }
}
