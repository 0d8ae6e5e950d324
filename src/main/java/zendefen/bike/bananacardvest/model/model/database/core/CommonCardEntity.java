/*
 * Mutable row object for the card table, with one field per column, filled by CardDao.read and
 * turned back into column values by CardDao.values.
 */
package zendefen.bike.bananacardvest.model.model.database.core;

/**
 * A stored card of a day. type is the card kind; a running card also holds its result id,
 * where the result lives and its upload state.
 */
public class CommonCardEntity {

    /**
     * Boxed so that it can be null before the card is inserted; CardDao.insert sets it to the
     * generated row id.
     */
    private Long id;
    private String date;
    /**
     * Cards of the same date are listed in ascending slot order.
     */
    private int slot;
    private long type;
    private int count;
    private String extra;
    private long timestamp;
    /**
     * Stored in the result_id column.
     */
    private long resultId;
    /**
     * Stored as 1 or 0 in result_local.
     */
    private boolean resultLocal;
    private int resultType;
    /**
     * Stored as an int in upload_state and copied back unchanged.
     */
    private int uploadState;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getSlot() {
        return slot;
    }

    public void setSlot(int slot) {
        this.slot = slot;
    }

    public long getType() {
        return type;
    }

    public void setType(long type) {
        this.type = type;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getResultId() {
        return resultId;
    }

    public void setResultId(long resultId) {
        this.resultId = resultId;
    }

    public boolean isResultLocal() {
        return resultLocal;
    }

    public void setResultLocal(boolean resultLocal) {
        this.resultLocal = resultLocal;
    }

    public int getResultType() {
        return resultType;
    }

    public void setResultType(int resultType) {
        this.resultType = resultType;
    }

    public int getUploadState() {
        return uploadState;
    }

    public void setUploadState(int uploadState) {
        this.uploadState = uploadState;
    }
}
