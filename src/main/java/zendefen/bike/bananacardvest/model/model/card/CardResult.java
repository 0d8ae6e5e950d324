package zendefen.bike.bananacardvest.model.model.card;

/**
 * The result shown on a card: a run (distance, calorie, result id, upload state) or a walk
 * (steps against the target).
 */
public class CardResult {

    private String distance;
    private double calorie;
    private int stepCount;
    private int targetStepCount;
    private String unit;
    private String resultText;
    private int uploadState;
    private boolean local;
    private long id;
    private int resultType;

    /** Distance in km, formatted with 2 decimals, e.g. "3.21". */
    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public double getCalorie() {
        return calorie;
    }

    public void setCalorie(double calorie) {
        this.calorie = calorie;
    }

    public int getStepCount() {
        return stepCount;
    }

    public void setStepCount(int stepCount) {
        this.stepCount = stepCount;
    }

    public int getTargetStepCount() {
        return targetStepCount;
    }

    public void setTargetStepCount(int targetStepCount) {
        this.targetStepCount = targetStepCount;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setResultText(String resultText) {
        this.resultText = resultText;
    }

    /** 0 waiting or failed, 1 uploading, 2 uploaded. */
    public int getUploadState() {
        return uploadState;
    }

    public void setUploadState(int uploadState) {
        this.uploadState = uploadState;
    }

    /** True when the running result is stored on this device. */
    public boolean isLocal() {
        return local;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }

    /** The running result id. */
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /** The network code of the result (0 local run). */
    public int getResultType() {
        return resultType;
    }

    public void setResultType(int resultType) {
        this.resultType = resultType;
    }
}
