package zendefen.bike.bananacardvest.model.model.database.core;

/**
 * One recorded position of a run, in order. time is the clock time (ms); speed is in m/s.
 */
public class RunningGPSPointEntity {

    private long resultId;
    private double latitude;
    private double longitude;
    private long time;
    private float speed;

    public RunningGPSPointEntity() {
    }

    public RunningGPSPointEntity(double latitude, double longitude, long time, float speed) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.time = time;
        this.speed = speed;
    }

    public long getResultId() {
        return resultId;
    }

    public void setResultId(long resultId) {
        this.resultId = resultId;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public float getSpeed() {
        return speed;
    }
}
