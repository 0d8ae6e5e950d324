package zendefen.bike.bananacardvest.presentation.presenter;

import java.util.Iterator;
import java.util.List;

import zendefen.bike.bananacardvest.model.model.card.CardItem;
import zendefen.bike.bananacardvest.model.model.card.CardType;
import zendefen.bike.bananacardvest.model.model.optionCard.OptionCardBean;
import zendefen.bike.bananacardvest.model.model.pedometer.PedometerSupport;
import zendefen.bike.bananacardvest.presentation.module.AppModule;
import zendefen.bike.bananacardvest.presentation.view.iview.IOptionCardView;

/**
 * Loads the option-card catalogue and marks which options a day has done.
 */
public class OptionCardPresenter {

    private IOptionCardView view;

    public OptionCardPresenter(IOptionCardView view) {
        this.view = view;
    }

    public void loadOptionCards() {
        view.setOptionCards(readOptionCards());
    }

    /**
     * An option is done when the day already holds a card of its kind. Selections start afresh.
     */
    public void prepareOptionCards(List<OptionCardBean> optionCards, List<CardItem> dayCards) {
        if (optionCards == null) {
            optionCards = readOptionCards();
            view.setOptionCards(optionCards);
        }
        for (OptionCardBean bean : optionCards) {
            boolean done = false;
            for (CardItem card : dayCards) {
                if (card.getType() == bean.getId()) {
                    done = true;
                    break;
                }
            }
            bean.setDone(done);
            bean.setSelected(false);
        }
        view.showCards(optionCards);
    }

    /**
     * The pedometer option is left out on a device without a step counter.
     */
    private List<OptionCardBean> readOptionCards() {
        List<OptionCardBean> list = AppModule.getInstance().getCardManager().getOptionCards();
        if (!PedometerSupport.isSupported(AppModule.getInstance().getContext())) {
            Iterator<OptionCardBean> iterator = list.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().getCardType() == CardType.PEDOMETER_ADD) {
                    iterator.remove();
                }
            }
        }
        return list;
    }
}
