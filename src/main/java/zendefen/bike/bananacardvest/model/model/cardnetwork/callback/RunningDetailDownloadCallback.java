package zendefen.bike.bananacardvest.model.model.cardnetwork.callback;

/**
 * Told on the main thread how CardNetworkDispatch.getRunningResult ended. On success the result
 * is stored locally under its id.
 */
public interface RunningDetailDownloadCallback {
    void onSuccessfulDownload();

    void onFailDownload(Exception exception);
}
