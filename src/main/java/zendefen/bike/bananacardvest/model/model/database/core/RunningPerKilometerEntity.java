package zendefen.bike.bananacardvest.model.model.database.core;

/**
 * The point where a run reached a whole kilometre, with the time since the start (ms).
 */
public class RunningPerKilometerEntity {

    private int kilometer;
    private double latitude;
    private double longitude;
    private long time;

    public RunningPerKilometerEntity(int kilometer, double latitude, double longitude, long time) {
        this.kilometer = kilometer;
        this.latitude = latitude;
        this.longitude = longitude;
        this.time = time;
    }

    public int getKilometer() {
        return kilometer;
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
}
