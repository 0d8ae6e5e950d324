/*
 * Keeps each day's calendar cards in the card DAO, keyed by the zero-padded date string, and turns
 * them into CardItem objects for display. The adding methods (saveDayCards, refreshCard,
 * addRunningCard) put new cards at the slot equal to the day's current card count and stop at
 * MAX_CARDS, while deleteCard renumbers what is left so slots stay 0..n-1 without gaps. A running
 * card points at its RunningResultInfoEntity through its result id, and the run points back
 * through its calendar id; a pedometer card takes its numbers from the day's PedometerCardEntity.
 * Changes to a day's cards post a CardChangeEvent with that date; upload state changes are stored
 * here without an event and announced by CardNetworkDispatch.
 */
package zendefen.bike.bananacardvest.model.model.calendar;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import de.greenrobot.event.EventBus;
import zendefen.bike.bananacardvest.model.model.card.CardItem;
import zendefen.bike.bananacardvest.model.model.card.CardResult;
import zendefen.bike.bananacardvest.model.model.card.CardType;
import zendefen.bike.bananacardvest.model.model.card.event.CardChangeEvent;
import zendefen.bike.bananacardvest.model.model.cardnetwork.CardNetworkDispatch;
import zendefen.bike.bananacardvest.model.model.database.core.CommonCardEntity;
import zendefen.bike.bananacardvest.model.model.database.core.PedometerCardEntity;
import zendefen.bike.bananacardvest.model.model.database.core.RunningResultInfoEntity;
import zendefen.bike.bananacardvest.model.model.optionCard.OptionCardBean;
import zendefen.bike.bananacardvest.model.preference.AppPreferences;
import zendefen.bike.bananacardvest.presentation.common.format.RunningFormatter;
import zendefen.bike.bananacardvest.presentation.module.AppModule;
import zendefen.bike.bananacardvest.presentation.module.DataManager;

/**
 * The cards of each day (at most MAX_CARDS, in slot order), kept in the database by date key.
 * Every change posts a CardChangeEvent for the changed day.
 */
public class CalendarCardManager {

    /**
     * Slots run 0..MAX_CARDS-1, and each adding method compares the day's card count against this
     * limit before inserting.
     */
    public static final int MAX_CARDS = 4;
    /**
     * Target returned by getTarget while no target has been stored.
     */
    public static final int DEFAULT_STEP_TARGET = 10000;

    /**
     * Preference key under which setTarget writes and getTarget reads the one step target shared
     * by all pedometer cards.
     */
    static final String KEY_STEP_TARGET = "pedometer_step_target";
    private static final String OPTION_CARDS_FILE = "option_cards.json";

    private final Context context;
    private final DataManager dataManager;
    /**
     * Catalogue cached by findOption on first use and dropped by release; getOptionCards itself
     * reads the asset anew on every call.
     */
    private List<OptionCardBean> optionCards;

    public CalendarCardManager(Context context, DataManager dataManager) {
        this.context = context;
        this.dataManager = dataManager;
    }

    /**
     * The cards of the day in slot order. A running card carries its result; a pedometer card
     * carries the day's steps, or no result when nothing was counted.
     */
    public List<CardItem> getCardsOfDay(String date) {
        List<CardItem> cards = new ArrayList<CardItem>();
        for (CommonCardEntity entity : dataManager.getCardDao().loadByDate(date)) {
            cards.add(toCardItem(entity));
        }
        return cards;
    }

    /**
     * The dates from..to (inclusive) that have cards.
     */
    public Set<String> getCardDates(String from, String to) {
        return dataManager.getCardDao().loadDates(from, to);
    }

    public void deleteCard(String date, long cardId, long type, boolean isToday) {
        if (type == CardType.RUNNING) {
            // The card is loaded before it is deleted so its result id can still be read; deleting
            // a running card also removes its stored run.
            dataManager.getRunningResultDao().delete(dataManager.getCardDao().load(cardId).getResultId());
        }
        dataManager.getCardDao().delete(cardId);
        // Renumbers the remaining cards by position, relying on loadByDate returning them in slot
        // order: deleting slot 1 of 0,1,2,3 leaves 0,2,3, and the cards at 2 and 3 are rewritten
        // as 1 and 2 while slot 0 is not touched.
        List<CommonCardEntity> rest = dataManager.getCardDao().loadByDate(date);
        for (int i = 0; i < rest.size(); i++) {
            if (rest.get(i).getSlot() != i) {
                rest.get(i).setSlot(i);
                dataManager.getCardDao().update(rest.get(i));
            }
        }
        notifyChanged(date);
    }

    /**
     * Appends one card per option id, in order, while the day has free slots.
     */
    public void saveDayCards(String date, long timestamp, ArrayList<Long> optionIds,
                             ArrayList<CommonCardEntity> cards, ArrayList<String> extras) {
        // New cards start at the current count: with 3 cards stored and 2 option ids, the first id
        // gets slot 3, then slot reaches MAX_CARDS and the loop stops, so the second id is dropped
        // without notice.
        int slot = dataManager.getCardDao().loadByDate(date).size();
        for (int i = 0; i < optionIds.size() && slot < MAX_CARDS; i++, slot++) {
            // cards and extras are optional lists parallel to optionIds; a null or shorter list
            // means a blank entity or no extra for that index, and a given entity has its date,
            // slot, type and timestamp overwritten.
            CommonCardEntity card = cards != null && i < cards.size() ? cards.get(i) : new CommonCardEntity();
            card.setDate(date);
            card.setSlot(slot);
            card.setType(optionIds.get(i));
            card.setTimestamp(timestamp);
            if (extras != null && i < extras.size()) {
                card.setExtra(extras.get(i));
            }
            dataManager.getCardDao().insert(card);
        }
        // Posted even when no card was added, for example when the day was already full.
        notifyChanged(date);
    }

    /**
     * Stores the default step target of new pedometer cards.
     */
    public void setTarget(long cardType, int target) {
        // Only a PEDOMETER type is stored; any other type returns without writing.
        if (cardType == CardType.PEDOMETER) {
            AppPreferences preferences = AppPreferences.getInstance(context);
            preferences.putInt(KEY_STEP_TARGET, target);
            preferences.commit();
        }
    }

    /**
     * cardType is not consulted, so every call returns the same stored target, or 10000 when none
     * was set.
     */
    public int getTarget(long cardType) {
        return AppPreferences.getInstance(context).getInt(KEY_STEP_TARGET, DEFAULT_STEP_TARGET);
    }

    /**
     * Gives the day's pedometer record the current target, and adds the pedometer card to the day
     * when it has none and a slot is free.
     */
    public void refreshCard(String date, long cardType) {
        if (cardType != CardType.PEDOMETER) {
            return;
        }
        // A day without a pedometer record gets a new one before the target is applied, so the
        // record exists after this call.
        PedometerCardEntity pedometer = dataManager.getPedometerCardDao().getByDate(date);
        if (pedometer == null) {
            pedometer = new PedometerCardEntity(date, 0, 0);
        }
        // The target is copied into the day's record, so a later setTarget reaches this day only
        // through another refreshCard.
        pedometer.setTargetStepCount(getTarget(cardType));
        dataManager.getPedometerCardDao().save(pedometer);

        List<CommonCardEntity> cards = dataManager.getCardDao().loadByDate(date);
        boolean found = false;
        for (CommonCardEntity card : cards) {
            // found ends true if any card is a pedometer, so each day receives at most one
            // pedometer card from this method.
            found |= card.getType() == CardType.PEDOMETER;
        }
        if (!found && cards.size() < MAX_CARDS) {
            CommonCardEntity card = new CommonCardEntity();
            card.setDate(date);
            card.setSlot(cards.size());
            card.setType(CardType.PEDOMETER);
            card.setTimestamp(System.currentTimeMillis());
            dataManager.getCardDao().insert(card);
        }
        // Posted even when no card was added.
        notifyChanged(date);
    }

    /**
     * Adds the RUNNING card of a stored run to its day and links the run to it. Returns the card
     * id, or -1 when the day is full.
     */
    public long addRunningCard(RunningResultInfoEntity result) {
        String date = result.getDate();
        // The run's card goes after the existing ones; when the day already holds MAX_CARDS cards
        // the run's calendar id is not changed.
        int slot = dataManager.getCardDao().loadByDate(date).size();
        if (slot >= MAX_CARDS) {
            return -1;
        }
        CommonCardEntity card = new CommonCardEntity();
        card.setDate(date);
        card.setSlot(slot);
        card.setType(CardType.RUNNING);
        card.setTimestamp(System.currentTimeMillis());
        card.setResultId(result.getId());
        // Marks the result as stored on this device, which toCardItem passes on as
        // CardResult.isLocal.
        card.setResultLocal(true);
        // The insert comes first because the new card id is needed for the back link stored on the
        // run.
        long cardId = dataManager.getCardDao().insert(card);
        result.setCalendarId(cardId);
        dataManager.getRunningResultDao().update(result);
        notifyChanged(date);
        return cardId;
    }

    /**
     * Stores the upload state of a running card (0 waiting or failed, 1 uploading, 2 done).
     */
    public void setUploadState(long cardId, int uploadState) {
        // A missing card is ignored; CardNetworkDispatch posts the matching CardUpdateEvent after
        // calling this.
        CommonCardEntity card = dataManager.getCardDao().load(cardId);
        if (card != null) {
            card.setUploadState(uploadState);
            dataManager.getCardDao().update(card);
        }
    }

    /**
     * Uploads the run of the result to the card server through its calendar card.
     */
    public void syncRunningResult(long resultId) {
        RunningResultInfoEntity result = dataManager.getRunningResultDao().load(resultId);
        // A run never linked to a card is not sent, because the upload is addressed by the card's
        // date and id.
        if (result == null || result.getCalendarId() == null) {
            return;
        }
        CommonCardEntity card = dataManager.getCardDao().load(result.getCalendarId());
        // Only a card in UPLOAD_WAITING is sent, so a second call during an upload or after
        // success does nothing.
        if (card == null || card.getUploadState() == CardNetworkDispatch.UPLOADING
                || card.getUploadState() == CardNetworkDispatch.UPLOAD_DONE) {
            return;
        }
        try {
            // An exception while the request is prepared is only printed, and the card's state
            // then stays as it was.
            CardNetworkDispatch.uploadRunningResultByHand(card.getDate(), card.getId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops the cached option catalogue.
     */
    public void release() {
        // The next findOption reloads the catalogue from the asset.
        optionCards = null;
    }

    /**
     * A fresh copy of the option-card catalogue (assets/option_cards.json); the pedometer option
     * has cardType PEDOMETER_ADD and id SPECIAL.
     */
    public List<OptionCardBean> getOptionCards() {
        List<OptionCardBean> list = new ArrayList<OptionCardBean>();
        try {
            // A read or parse error is printed and the entries parsed up to that point are
            // returned, so the list may be partial or empty.
            JSONArray array = new JSONArray(AppModule.readAsset(context, OPTION_CARDS_FILE));
            for (int i = 0; i < array.length(); i++) {
                list.add(OptionCardBean.fromJson(array.getJSONObject(i)));
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    private OptionCardBean findOption(long id) {
        if (optionCards == null) {
            // Loaded lazily on the first lookup after construction or release.
            optionCards = getOptionCards();
        }
        for (OptionCardBean bean : optionCards) {
            // Option ids are compared with card types, since saveDayCards stores an option id as
            // the card type; null is returned when nothing matches.
            if (bean.getId() == id) {
                return bean;
            }
        }
        return null;
    }

    private CardItem toCardItem(CommonCardEntity entity) {
        long type = entity.getType();
        CardItem item;
        if (type == CardType.RUNNING) {
            item = new CardItem(entity.getId(), type, "跑步", "card_icon_run");
            CardResult result = new CardResult();
            RunningResultInfoEntity run = dataManager.getRunningResultDao().load(entity.getResultId());
            // A deleted run or missing values show as distance 0 and calorie 0 instead of failing.
            double distance = run != null && run.getDistance() != null ? run.getDistance() : 0;
            result.setDistance(RunningFormatter.formatDistance(distance));
            result.setCalorie(run != null && run.getTotalCostEnergy() != null ? run.getTotalCostEnergy() : 0);
            result.setUploadState(entity.getUploadState());
            result.setLocal(entity.isResultLocal());
            result.setId(entity.getResultId());
            result.setResultType(entity.getResultType());
            item.setResult(result);
        } else if (type == CardType.PEDOMETER) {
            item = new CardItem(entity.getId(), type, "计步", "card_icon_pedometer");
            PedometerCardEntity pedometer = dataManager.getPedometerCardDao().getByDate(entity.getDate());
            // Without a pedometer record the card carries no result, so CardItem.isFinished
            // returns false for it.
            if (pedometer != null) {
                CardResult result = new CardResult();
                result.setStepCount(pedometer.getStepCount());
                result.setTargetStepCount(pedometer.getTargetStepCount());
                result.setUnit("步");
                item.setResult(result);
            }
        } else {
            OptionCardBean option = findOption(type);
            // An unknown option gives an empty title; an image name is passed only for options
            // whose imageType is 1.
            item = new CardItem(entity.getId(), type,
                    option != null ? option.getTitle() : "",
                    option != null && option.getImageType() == 1 ? option.getImage() : null);
        }
        return item;
    }

    private void notifyChanged(String date) {
        // Subscribers on the default EventBus receive the date of the changed day.
        EventBus.getDefault().post(new CardChangeEvent(date));
    }
}
