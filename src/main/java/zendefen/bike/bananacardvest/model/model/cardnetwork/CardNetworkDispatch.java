/*
 * Sends a card's running result to the card server and fetches one back into the local database.
 * Both paths prepare on the calling thread, run one HTTP exchange through request on a new named
 * thread, and post the outcome through a Handler on the main looper. Uploads move the card from
 * UPLOADING to UPLOAD_DONE or back to UPLOAD_WAITING through setUploadState, which stores the
 * state via the card manager and then posts a CardUpdateEvent. Downloads parse the whole answer in
 * storeResult before replacing the local run with its GPS and per-kilometre points, and only then
 * report to the callback.
 */
package zendefen.bike.bananacardvest.model.model.cardnetwork;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import zendefen.bike.bananacardvest.model.model.card.event.CardUpdateEvent;
import zendefen.bike.bananacardvest.model.model.cardnetwork.callback.RunningDetailDownloadCallback;
import zendefen.bike.bananacardvest.model.model.database.core.CommonCardEntity;
import zendefen.bike.bananacardvest.model.model.database.core.RunningGPSPointEntity;
import zendefen.bike.bananacardvest.model.model.database.core.RunningPerKilometerEntity;
import zendefen.bike.bananacardvest.model.model.database.core.RunningResultInfoEntity;
import zendefen.bike.bananacardvest.model.preference.AppPreferences;
import zendefen.bike.bananacardvest.presentation.module.AppModule;
import zendefen.bike.bananacardvest.presentation.module.DataManager;

/**
 * Talks to the card server (base URL from AppPreferences.getCardServerUrl()). The database is
 * read and written on the main thread; only the HTTP request runs on a worker thread, and every
 * outcome is handed back on the main thread.
 * <ul>
 * <li>POST /running/upload?date=D&cardId=C&resultId=R with the running result as JSON.</li>
 * <li>GET /running/download?date=D&cardId=C&resultId=R answers that JSON, 404 when unknown.</li>
 * </ul>
 */
public class CardNetworkDispatch {

    /**
     * Stored on the card and carried by CardUpdateEvent; CalendarCardManager.syncRunningResult
     * sends only cards in UPLOAD_WAITING.
     */
    public static final int UPLOAD_WAITING = 0;
    public static final int UPLOADING = 1;
    public static final int UPLOAD_DONE = 2;

    /**
     * HttpURLConnection timeouts in milliseconds: 5 s to connect, 10 s to read.
     */
    private static final int CONNECT_TIMEOUT = 5000;
    private static final int READ_TIMEOUT = 10000;

    /**
     * Sends the running result of the card to the server. Posts CardUpdateEvent(date, cardId, 1)
     * now, then 2 on success or 0 on failure; the card's stored upload state follows.
     */
    public static void uploadRunningResultByHand(final String date, final long cardId) throws JSONException, IOException {
        DataManager dataManager = AppModule.getInstance().getDataManager();
        CommonCardEntity card = dataManager.getCardDao().load(cardId);
        RunningResultInfoEntity info = card == null ? null
                : dataManager.getRunningResultDao().load(card.getResultId());
        // A missing card or a card without a stored run is reset to waiting and nothing is sent.
        if (info == null) {
            setUploadState(date, cardId, UPLOAD_WAITING);
            return;
        }
        long resultId = info.getId();
        // Body and URL are built before the state changes, so a JSONException or IOException
        // thrown here reaches the caller with the card's state untouched.
        final String body = toJson(info,
                dataManager.getRunningGPSPointDao().loadByResultId(resultId),
                dataManager.getRunningPerKilometerDao().loadByResultId(resultId)).toString();
        final String url = resultUrl("/running/upload", date, cardId, resultId);

        // UPLOADING is stored and announced before the worker starts, which makes
        // syncRunningResult skip the card until the answer arrives.
        setUploadState(date, cardId, UPLOADING);
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean done;
                try {
                    request("POST", url, body);
                    done = true;
                } catch (IOException e) {
                    e.printStackTrace();
                    done = false;
                }
                // Any IOException, including a non-200 answer, returns the card to UPLOAD_WAITING
                // so it can be sent again.
                final int state = done ? UPLOAD_DONE : UPLOAD_WAITING;
                // The final state is posted to the main looper, so storing it and posting the
                // event happen on the main thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        setUploadState(date, cardId, state);
                    }
                });
            }
        }, "card-upload").start();
    }

    /**
     * Downloads the running result of a calendar card, stores it locally under resultId (with
     * its GPS and per-kilometre points) and then tells cb, on the main thread.
     * network is the card's result network code; the server holds one store for every code.
     */
    public static void getRunningResult(Integer network, final String date, final Long calendarId,
                                        final Long resultId, final RunningDetailDownloadCallback cb) {
        // Created on the calling thread but bound to the main looper, so cb is always called on
        // the main thread.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        final String url;
        try {
            // Unboxing a null calendarId or resultId, or an encoding failure, is caught here and
            // reported through cb without starting a thread.
            url = resultUrl("/running/download", date, calendarId, resultId);
        } catch (Exception e) {
            cb.onFailDownload(e);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                String answer = null;
                Exception failure = null;
                try {
                    // Only IOException is caught; the answer or the failure is handed to the
                    // main-thread task through final copies.
                    answer = request("GET", url, null);
                } catch (IOException e) {
                    failure = e;
                }
                final String body = answer;
                final Exception error = failure;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (error != null) {
                            cb.onFailDownload(error);
                            return;
                        }
                        try {
                            // A malformed answer or a store error reaches onFailDownload, and
                            // onSuccessfulDownload is called only after storing has finished.
                            storeResult(new JSONObject(body), resultId, calendarId, date);
                        } catch (Exception e) {
                            cb.onFailDownload(e);
                            return;
                        }
                        cb.onSuccessfulDownload();
                    }
                });
            }
        }, "card-download").start();
    }

    /**
     * The state is stored before the event is posted, so a subscriber that reloads the card sees
     * the new value.
     */
    private static void setUploadState(String date, long cardId, int state) {
        AppModule.getInstance().getCardManager().setUploadState(cardId, state);
        EventBus.getDefault().post(new CardUpdateEvent(date, cardId, state));
    }

    private static String resultUrl(String path, String date, long cardId, long resultId) throws IOException {
        Context context = AppModule.getInstance().getContext();
        // Only the date is URL-encoded, with null sent as an empty value; both ids are appended as
        // plain numbers.
        return AppPreferences.getInstance(context).getCardServerUrl() + path
                + "?date=" + URLEncoder.encode(date == null ? "" : date, "UTF-8")
                + "&cardId=" + cardId + "&resultId=" + resultId;
    }

    /**
     * Sends the request (with body as JSON when given) and returns the answer, or throws when
     * the server cannot be reached or answers other than 200.
     */
    private static String request(String method, String url, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod(method);
            connection.setConnectTimeout(CONNECT_TIMEOUT);
            connection.setReadTimeout(READ_TIMEOUT);
            // With a body the connection switches to output in fixed-length streaming mode, so the
            // byte count is sent up front; GET passes null and writes nothing.
            if (body != null) {
                byte[] bytes = body.getBytes("UTF-8");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                connection.setFixedLengthStreamingMode(bytes.length);
                OutputStream out = connection.getOutputStream();
                out.write(bytes);
                out.close();
            }
            int code = connection.getResponseCode();
            // Any code but 200, including other 2xx codes, becomes an IOException that the callers
            // treat as failure.
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("card server answered " + code + " to " + method + " " + url);
            }
            // The whole answer is buffered 4096 bytes at a time and decoded as UTF-8.
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } finally {
            // Runs on every path, including the non-200 throw.
            connection.disconnect();
        }
    }

    private static JSONObject toJson(RunningResultInfoEntity info, List<RunningGPSPointEntity> gpsPoints,
                                     List<RunningPerKilometerEntity> kilometers) throws JSONException {
        JSONObject json = new JSONObject();
        JSONObject infoJson = new JSONObject();
        // putOpt skips null values, so absent fields are left out of the JSON, and storeResult
        // checks has before reading each of them.
        infoJson.putOpt("id", info.getId());
        infoJson.putOpt("date", info.getDate());
        infoJson.putOpt("startTime", info.getStartTime());
        infoJson.putOpt("endTime", info.getEndTime());
        infoJson.putOpt("totalTime", info.getTotalTime());
        infoJson.putOpt("distance", info.getDistance());
        infoJson.putOpt("totalCostEnergy", info.getTotalCostEnergy());
        infoJson.putOpt("lessonName", info.getLessonName());
        infoJson.putOpt("courseWeek", info.getCourse_week());
        // Sent to the server, but storeResult ignores it and keeps the calendar id given by the
        // caller.
        infoJson.putOpt("calendarId", info.getCalendarId());
        infoJson.putOpt("cityId", info.getCityId());
        json.put("info", infoJson);

        JSONArray gpsJson = new JSONArray();
        for (RunningGPSPointEntity point : gpsPoints) {
            JSONObject pointJson = new JSONObject();
            pointJson.put("latitude", point.getLatitude());
            pointJson.put("longitude", point.getLongitude());
            pointJson.put("time", point.getTime());
            pointJson.put("speed", point.getSpeed());
            gpsJson.put(pointJson);
        }
        json.put("gpsPoints", gpsJson);

        JSONArray kilometerJson = new JSONArray();
        for (RunningPerKilometerEntity point : kilometers) {
            JSONObject pointJson = new JSONObject();
            pointJson.put("kilometer", point.getKilometer());
            pointJson.put("latitude", point.getLatitude());
            pointJson.put("longitude", point.getLongitude());
            pointJson.put("time", point.getTime());
            kilometerJson.put(pointJson);
        }
        json.put("kilometers", kilometerJson);
        return json;
    }

    /**
     * Replaces the local copy of result resultId (and its points) by the downloaded one.
     */
    private static void storeResult(JSONObject json, long resultId, Long calendarId, String date) throws JSONException {
        // Everything is parsed into new entities before the first database write, so a missing
        // info, gpsPoints or kilometers key, or a point lacking a field, throws and leaves the
        // local data as it was.
        JSONObject infoJson = json.getJSONObject("info");
        RunningResultInfoEntity info = new RunningResultInfoEntity();
        // The id comes from the request, not the answer, so the stored run replaces the one that
        // was asked for; a missing date falls back to the card's date.
        info.setId(resultId);
        info.setDate(infoJson.has("date") ? infoJson.getString("date") : date);
        info.setStartTime(optLong(infoJson, "startTime"));
        info.setEndTime(optLong(infoJson, "endTime"));
        info.setTotalTime(optLong(infoJson, "totalTime"));
        info.setDistance(infoJson.has("distance") ? infoJson.getDouble("distance") : null);
        info.setTotalCostEnergy(infoJson.has("totalCostEnergy") ? infoJson.getDouble("totalCostEnergy") : null);
        info.setLessonName(infoJson.has("lessonName") ? infoJson.getString("lessonName") : null);
        info.setCourse_week(infoJson.has("courseWeek") ? infoJson.getInt("courseWeek") : null);
        info.setCalendarId(calendarId);
        info.setCityId(infoJson.has("cityId") ? infoJson.getInt("cityId") : null);

        List<RunningGPSPointEntity> gpsPoints = new ArrayList<RunningGPSPointEntity>();
        JSONArray gpsJson = json.getJSONArray("gpsPoints");
        for (int i = 0; i < gpsJson.length(); i++) {
            JSONObject point = gpsJson.getJSONObject(i);
            gpsPoints.add(new RunningGPSPointEntity(point.getDouble("latitude"), point.getDouble("longitude"),
                    point.getLong("time"), (float) point.getDouble("speed")));
        }
        List<RunningPerKilometerEntity> kilometers = new ArrayList<RunningPerKilometerEntity>();
        JSONArray kilometerJson = json.getJSONArray("kilometers");
        for (int i = 0; i < kilometerJson.length(); i++) {
            JSONObject point = kilometerJson.getJSONObject(i);
            kilometers.add(new RunningPerKilometerEntity(point.getInt("kilometer"), point.getDouble("latitude"),
                    point.getDouble("longitude"), point.getLong("time")));
        }

        DataManager dataManager = AppModule.getInstance().getDataManager();
        // Delete then insert replaces the run's row under the same id; the points are then
        // inserted under resultId.
        dataManager.getRunningResultDao().delete(resultId);
        dataManager.getRunningResultDao().insert(info);
        dataManager.getRunningGPSPointDao().insertAll(resultId, gpsPoints);
        dataManager.getRunningPerKilometerDao().insertAll(resultId, kilometers);
        CommonCardEntity card = dataManager.getCardDao().load(calendarId);
        if (card != null) {
            // The card is marked local so toCardItem reports the run as stored on this device; a
            // missing card is skipped.
            card.setResultLocal(true);
            dataManager.getCardDao().update(card);
        }
    }

    private static Long optLong(JSONObject json, String name) throws JSONException {
        // Returns null when the key is absent, matching the null-skipping of putOpt in toJson.
        return json.has(name) ? json.getLong(name) : null;
    }
}
