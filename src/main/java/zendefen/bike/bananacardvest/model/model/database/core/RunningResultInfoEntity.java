/*
 * Mutable row object for running_result, filled by RunningResultDao.read and written by its
 * values(). Every field is a boxed type, so a NULL column stays null instead of becoming 0 or 0.0.
 * The id is null until the result is first inserted.
 */
package zendefen.bike.bananacardvest.model.model.database.core;

/**
 * A finished run: distance in km, times in ms, energy in kcal. calendarId is the id of its
 * calendar card; course_week 1 marks a sensor run.
 */
public class RunningResultInfoEntity {

    /**
     * null until RunningResultDao.insert stores the generated or reused row id.
     */
    private Long id;
    private String date;
    private Long startTime;
    private Long endTime;
    /**
     * Stored in total_time as a separate value; it is not computed from startTime and endTime
     * here.
     */
    private Long totalTime;
    /**
     * RunningResultDao.getTotalDistance adds this column across all runs and skips the ones where
     * it is null.
     */
    private Double distance;
    private Double totalCostEnergy;
    private String lessonName;
    private Integer course_week;
    /**
     * Stored in the calendar_id column.
     */
    private Long calendarId;
    /**
     * Stored in city_id as an integer, while CityBean keeps its cityId as a String.
     */
    private Integer cityId;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /** The calendar date key of the run. */
    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public Long getStartTime() {
        return startTime;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public Long getEndTime() {
        return endTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public Long getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(Long totalTime) {
        this.totalTime = totalTime;
    }

    public Double getDistance() {
        return distance;
    }

    public void setDistance(Double distance) {
        this.distance = distance;
    }

    public Double getTotalCostEnergy() {
        return totalCostEnergy;
    }

    public void setTotalCostEnergy(Double totalCostEnergy) {
        this.totalCostEnergy = totalCostEnergy;
    }

    public String getLessonName() {
        return lessonName;
    }

    public void setLessonName(String lessonName) {
        this.lessonName = lessonName;
    }

    public Integer getCourse_week() {
        return course_week;
    }

    public void setCourse_week(Integer course_week) {
        this.course_week = course_week;
    }

    public Long getCalendarId() {
        return calendarId;
    }

    public void setCalendarId(Long calendarId) {
        this.calendarId = calendarId;
    }

    public Integer getCityId() {
        return cityId;
    }

    public void setCityId(Integer cityId) {
        this.cityId = cityId;
    }
}
