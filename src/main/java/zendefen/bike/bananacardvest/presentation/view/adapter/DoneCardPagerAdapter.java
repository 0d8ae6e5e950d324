/*
 * Pages a list of option cards into grids of nine and tracks which ones the user picks, up to
 * maxSelect. Page views are created once per position, cached in pageViews and rebound whenever
 * data changes. Grid views call back through GridCallback to ask whether a cell is selected, to
 * toggle it and to learn its slot. When the select animation ends, the picks are saved as day
 * cards for dateKey; IOptionCardView is told to enable the done button, hide, or show dialogs.
 */
package zendefen.bike.bananacardvest.presentation.view.adapter;

import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import zendefen.bike.bananacardvest.model.model.calendar.CalendarCardManager;
import zendefen.bike.bananacardvest.model.model.card.CardExtra;
import zendefen.bike.bananacardvest.model.model.card.CardType;
import zendefen.bike.bananacardvest.model.model.database.core.CommonCardEntity;
import zendefen.bike.bananacardvest.model.model.optionCard.OptionCardBean;
import zendefen.bike.bananacardvest.presentation.module.AppModule;
import zendefen.bike.bananacardvest.presentation.view.iview.IOptionCardView;
import zendefen.bike.bananacardvest.presentation.view.component.calendar.doneCard.DoneCardGridView;

/**
 * 可以直接点完成的卡单的ViewPager的adapter
 */
public class DoneCardPagerAdapter extends PagerAdapter implements GridCallback {

    protected List<OptionCardBean> cards;

    private SparseArray<View> pageViews;

    /**
     * Keys are absolute card indexes from toPosition; the LinkedHashMap keeps pick order, which
     * getSlotIndex and saveSelections both rely on.
     */
    private LinkedHashMap<Integer, OptionCardBean> selectedCards;

    private String dateKey;

    public DoneCardPagerAdapter(IOptionCardView listener) {

        this.listener = listener;
        selectedCards = new LinkedHashMap<Integer, OptionCardBean>();
        // cards is still null here, so getCount returns 0 and the array starts with no reserved
        // capacity; it grows as pages are put.
        pageViews = new SparseArray<>(getCount());
    }

    private IOptionCardView listener;

    private int maxSelect;

    public void setData(String dateKey, List<OptionCardBean> data, int maxSelect) {

        this.dateKey = dateKey;

        this.maxSelect = maxSelect;

        // Old selections are cleared because their keys index the previous list.
        selectedCards.clear();
        this.cards = data;

        //刷新已创建的页面
        refreshPages();

        notifyDataSetChanged();
    }

    /**
     * Rebinds only pages already instantiated; pages never shown are bound later in
     * instantiateItem.
     */
    public void refreshPages() {
        int count = getCount();
        for (int i = 0; i < count; i++) {
            View pageView = pageViews.get(i);
            if (pageView != null) {
                bindPage((DoneCardGridView) pageView, i);
            }
        }
    }

    private final int pageSize = 9;

    @Override
    public int getCount() {
        if (null == cards) {
            return 0;
        }
        // One page per nine cards, e.g. 12 cards give 2 pages.
        return (cards.size() + pageSize - 1) / pageSize;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Views are reused across destroyItem and instantiateItem, so a page keeps its grid object
        // while off screen.
        View view = pageViews.get(position);
        if (view == null) {
            view = new DoneCardGridView(container.getContext(), this);
            pageViews.put(position, view);
        }
        bindPage((DoneCardGridView) view, position);

        container.addView(view);
        return view;
    }

    private void bindPage(DoneCardGridView gridView, int position) {

        // For 12 cards and position 1: start is 9, and end 18 is clipped to 12, so the last page
        // gets 3 cards. subList gives a view into cards, not a copy.
        int startIndex = position * pageSize;
        int endIndex = (position + 1) * pageSize;

        final int finalIndex = endIndex > cards.size() ? cards.size() : endIndex;

        gridView.setData(position, cards.subList(startIndex, finalIndex));
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view leaves the container but stays in pageViews for reuse.
        container.removeView(pageViews.get(position));
    }

    @Override
    public boolean isSelectedCard(int pageIndex, int positionInGrid) {
        int positionInAdapter = toPosition(pageIndex, positionInGrid);
        return selectedCards.containsKey(positionInAdapter);
    }

    @Override
    public boolean toggleSelection(int pageIndex, int positionInGrid) {
        // A selected card is deselected; a SPECIAL card is never added, but calls hideView and
        // showTargetDialog on the listener; any other card is added only while fewer than
        // maxSelect are held. Only the full case returns false.
        int positionInAdapter = toPosition(pageIndex, positionInGrid);

        // 反选
        if (selectedCards.containsKey(positionInAdapter)) {
            selectedCards.remove(positionInAdapter);
            listener.setDoneButtonEnabled(selectedCards.size() > 0);
            return true;
        }
        // 选中带装备的卡牌
        else if (cards.get(positionInAdapter).getId() == CardType.SPECIAL) {
            onExitAnimationEnd();
            listener.showTargetDialog();
            return true;
        }
        // 选中其他卡牌，可能由达到最大数限制
        else {
            if (maxSelect > selectedCards.size()) {
                selectedCards.put(positionInAdapter, cards.get(positionInAdapter));
                listener.setDoneButtonEnabled(selectedCards.size() > 0);
                return true;
            } else {
                listener.showFullDialog();
                return false;
            }
        }
    }

    @Override
    public int getSlotIndex(int pageIndex, int positionInGrid) {

        int positionInAdapter = toPosition(pageIndex, positionInGrid);
        int relativeIndex = 0;
        int selectedIndex = -1;

        for (Map.Entry<Integer, OptionCardBean> entry : selectedCards.entrySet()) {
            int checkPositionInAdapter = entry.getKey();
            if (positionInAdapter == checkPositionInAdapter) {
                // The rank in pick order is offset by the slots already taken for the day: with
                // MAX_CARDS 4 and maxSelect 2, the first pick gets slot 2 and the second slot 3.
                // An unselected position returns -1.
                selectedIndex = CalendarCardManager.MAX_CARDS - maxSelect + relativeIndex;
                return selectedIndex;
            }
            relativeIndex++;
        }
        return selectedIndex;
    }

    @Override
    public void onSelectAnimationEnd() {
        saveSelections(selectedCards);
    }

    @Override
    public void onExitAnimationEnd() {
        listener.hideView();
    }

    @Override
    public void completeSelect(boolean animate) {
        listener.hideCards(animate);
    }

    private void saveSelections(HashMap<Integer, OptionCardBean> selectedCards) {

        // The three lists run in parallel in pick order: index i of optionIds, commonCards and
        // extras describes the same pick, and all picks share one timestamp.
        ArrayList<CommonCardEntity> commonCards = new ArrayList<CommonCardEntity>();
        ArrayList<Long> optionIds = new ArrayList<Long>();
        ArrayList<String> extras = new ArrayList<String>();
        long timestamp = System.currentTimeMillis();
        for (Map.Entry<Integer, OptionCardBean> entry : selectedCards.entrySet()) {
            OptionCardBean optionCard = entry.getValue();

                CommonCardEntity card = new CommonCardEntity();
                card.setCount(200);

                CardExtra extra = new CardExtra();
                extra.setTimestamp(timestamp);
                extra.setCount(200);
                extra.setTag(optionCard.getTag());

                commonCards.add(card);
                optionIds.add(optionCard.getId());

                extras.add(extra.toString());
        }

        // A save failure is only printed; callers are not told and the selections stay in memory.
        try {
            AppModule.getInstance().getCardManager().saveDayCards(dateKey, timestamp, optionIds, commonCards, extras);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private int toPosition(int pageIndex, int positionInGrid) {
        return pageSize * pageIndex + positionInGrid;
    }

    /**
     * Returns the live map, so changes made by the caller change this adapter's selection.
     */
    public HashMap<Integer, OptionCardBean> getSelectedCards() {
        return selectedCards;
    }

    /**
     * Null when that page has not been instantiated yet.
     */
    public DoneCardGridView getPageView(int pageIndex) {
        View view = pageViews.get(pageIndex);
        if (view != null && view instanceof DoneCardGridView) {
            return (DoneCardGridView) view;
        }
        return null;
    }
}
