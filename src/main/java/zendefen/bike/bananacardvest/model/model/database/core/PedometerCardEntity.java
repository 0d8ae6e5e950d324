/*
 * Value object for one row of the pedometer table. The date is fixed at construction because it is
 * the row's key; the two counts can be changed before the object is saved again.
 */
package zendefen.bike.bananacardvest.model.model.database.core;

/**
 * The steps of one day against its target.
 */
public class PedometerCardEntity {

    /**
     * Has no setter, because it identifies which row save() writes.
     */
    private String date;
    private int stepCount;
    private int targetStepCount;

    public PedometerCardEntity(String date, int stepCount, int targetStepCount) {
        this.date = date;
        this.stepCount = stepCount;
        this.targetStepCount = targetStepCount;
    }

    public String getDate() {
        return date;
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
}
