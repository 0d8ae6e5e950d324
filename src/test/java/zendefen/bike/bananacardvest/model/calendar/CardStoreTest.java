package zendefen.bike.bananacardvest.model.calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import de.greenrobot.event.EventBus;
import zendefen.bike.bananacardvest.model.model.calendar.CalendarCardManager;
import zendefen.bike.bananacardvest.model.model.calendar.CalendarCell;
import zendefen.bike.bananacardvest.model.model.calendar.DayInfoProvider;
import zendefen.bike.bananacardvest.model.model.card.CardItem;
import zendefen.bike.bananacardvest.model.model.card.CardType;
import zendefen.bike.bananacardvest.model.model.card.event.CardChangeEvent;
import zendefen.bike.bananacardvest.model.model.database.core.CommonCardEntity;
import zendefen.bike.bananacardvest.model.model.database.core.RunningGPSPointEntity;
import zendefen.bike.bananacardvest.model.model.database.core.RunningResultDao;
import zendefen.bike.bananacardvest.model.model.database.core.RunningResultInfoEntity;
import zendefen.bike.bananacardvest.presentation.common.DateHelper;
import zendefen.bike.bananacardvest.presentation.module.AppModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CardStoreTest {

    private CalendarCardManager manager;
    private final List<String> changed = new ArrayList<String>();

    @Before
    public void setUp() {
        AppModule.getInstance().init(RuntimeEnvironment.getApplication());
        manager = AppModule.getInstance().getCardManager();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    public void onEvent(CardChangeEvent event) {
        changed.add(event.date);
    }

    private void save(String date, Long... ids) {
        ArrayList<CommonCardEntity> cards = new ArrayList<CommonCardEntity>();
        ArrayList<String> extras = new ArrayList<String>();
        for (int i = 0; i < ids.length; i++) {
            cards.add(new CommonCardEntity());
            extras.add("{}");
        }
        manager.saveDayCards(date, 1L, new ArrayList<Long>(Arrays.asList(ids)), cards, extras);
    }

    @Test
    public void savedCardsLoadByDateUpToFourAndDeleteCloseTheRow() {
        save("2024.05.01", 3L, 4L);
        save("2024.05.01", 5L, 6L, 7L);
        save("2024.05.02", 8L);

        List<CardItem> day = manager.getCardsOfDay("2024.05.01");
        assertEquals(4, day.size());
        assertEquals(3L, day.get(0).getType());
        assertEquals("跳绳", day.get(0).getTitle());
        assertEquals("card_icon_rope", day.get(0).getImageName());
        assertEquals(6L, day.get(3).getType());
        assertEquals(1, manager.getCardsOfDay("2024.05.02").size());
        assertTrue(manager.getCardsOfDay("2024.05.03").isEmpty());

        manager.deleteCard("2024.05.01", day.get(1).getId(), day.get(1).getType(), false);
        List<CardItem> left = manager.getCardsOfDay("2024.05.01");
        assertEquals(3, left.size());
        assertEquals(5L, left.get(1).getType());
        save("2024.05.01", 9L);
        assertEquals(9L, manager.getCardsOfDay("2024.05.01").get(3).getType());
        assertEquals(Arrays.asList("2024.05.01", "2024.05.01", "2024.05.02", "2024.05.01", "2024.05.01"), changed);
    }

    @Test
    public void pedometerCardTakesTheTargetAndRunCardItsResult() {
        String today = DateHelper.getToday().getDateString();
        manager.refreshCard(today, CardType.PEDOMETER);
        CardItem walk = manager.getCardsOfDay(today).get(0);
        assertEquals(10000, walk.getResult().getTargetStepCount());
        assertFalse(walk.isFinished());

        manager.setTarget(CardType.PEDOMETER, 5000);
        manager.refreshCard(today, CardType.PEDOMETER);
        assertEquals(1, manager.getCardsOfDay(today).size());
        assertEquals(5000, manager.getCardsOfDay(today).get(0).getResult().getTargetStepCount());

        RunningResultDao dao = AppModule.getInstance().getDataManager().getRunningResultDao();
        RunningResultInfoEntity run = new RunningResultInfoEntity();
        run.setDate(today);
        run.setDistance(3.214);
        run.setStartTime(1000L);
        dao.insert(run);
        AppModule.getInstance().getDataManager().getRunningGPSPointDao().insertAll(run.getId(),
                Arrays.asList(new RunningGPSPointEntity(30.1, 120.1, 1000L, 2f)));
        long cardId = manager.addRunningCard(run);

        CardItem card = manager.getCardsOfDay(today).get(1);
        assertEquals(cardId, card.getId());
        assertEquals(CardType.RUNNING.longValue(), card.getType());
        assertEquals("3.21", card.getResult().getDistance());
        assertEquals(run.getId().longValue(), card.getResult().getId());
        assertTrue(card.getResult().getDetail());
        assertEquals(cardId, dao.load(run.getId()).getCalendarId().longValue());
        assertEquals(3.214, dao.getTotalDistance(), 1e-9);

        List<CalendarCell> cells = DayInfoProvider.getCellsOfMonth(DayInfoProvider.getMonthCount() - 1);
        assertEquals(0, cells.size() % 7);
        for (CalendarCell cell : cells) {
            assertEquals(cell.getDate().getDateString().equals(today), cell.hasCardData());
        }

        dao.delete(run.getId());
        assertNull(dao.load(run.getId()));
        assertTrue(AppModule.getInstance().getDataManager().getRunningGPSPointDao().loadByResultId(run.getId()).isEmpty());
    }
}
