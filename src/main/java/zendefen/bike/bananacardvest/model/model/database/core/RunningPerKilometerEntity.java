package zendefen.bike.bananacardvest.model.model.database.core;

/**
 * The point where a run reached a whole kilometre, with the time since the start (ms).
 */
public class RunningPerKilometerEntity {

    private long resultId;
    private int kilometer;
    private double latitude;
    private double longitude;
    private long time;

    public RunningPerKilometerEntity() {
    }

    public RunningPerKilometerEntity(int kilometer, double latitude, double longitude, long time) {
        this.kilometer = kilometer;
        this.latitude = latitude;
        this.longitude = longitude;
        this.time = time;
    }

    public long getResultId() {
        return resultId;
    }

    public void setResultId(long resultId) {
        this.resultId = resultId;
    }

    public int getKilometer() {
        return kilometer;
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
}
