/*
 * Opens one CardDatabase per instance and builds the five DAOs over it in the constructor, so
 * every DAO handed out works on that same database. Each getter returns the same DAO object on
 * every call. AppModule calls close when it rebinds to a new context, and any DAO fetched earlier
 * still points at the closed database.
 */
package zendefen.bike.bananacardvest.presentation.module;

import android.content.Context;

import zendefen.bike.bananacardvest.model.model.database.core.CardDao;
import zendefen.bike.bananacardvest.model.model.database.core.CardDatabase;
import zendefen.bike.bananacardvest.model.model.database.core.PedometerCardDao;
import zendefen.bike.bananacardvest.model.model.database.core.RunningGPSPointDao;
import zendefen.bike.bananacardvest.model.model.database.core.RunningPerKilometerDao;
import zendefen.bike.bananacardvest.model.model.database.core.RunningResultDao;

/**
 * Holds the database and its DAOs.
 */
public class DataManager {

    /**
     * Shared by all five DAOs, so closing it affects every one of them.
     */
    private final CardDatabase database;
    private final CardDao cardDao;
    private final PedometerCardDao pedometerCardDao;
    private final RunningResultDao runningResultDao;
    private final RunningGPSPointDao runningGPSPointDao;
    private final RunningPerKilometerDao runningPerKilometerDao;

    public DataManager(Context context) {
        // Created first because each DAO constructor takes it.
        database = new CardDatabase(context);
        cardDao = new CardDao(database);
        pedometerCardDao = new PedometerCardDao(database);
        runningResultDao = new RunningResultDao(database);
        runningGPSPointDao = new RunningGPSPointDao(database);
        runningPerKilometerDao = new RunningPerKilometerDao(database);
    }

    public CardDao getCardDao() {
        return cardDao;
    }

    public PedometerCardDao getPedometerCardDao() {
        return pedometerCardDao;
    }

    public RunningResultDao getRunningResultDao() {
        return runningResultDao;
    }

    public RunningGPSPointDao getRunningGPSPointDao() {
        return runningGPSPointDao;
    }

    public RunningPerKilometerDao getRunningPerKilometerDao() {
        return runningPerKilometerDao;
    }

    /**
     * Package-private, so only code in this package, such as AppModule.init, can close the
     * database.
     */
    void close() {
        database.close();
    }
}
