package zendefen.bike.bananacardvest.presentation.view.iview;

import java.util.List;

import zendefen.bike.bananacardvest.model.model.optionCard.OptionCardBean;

/**
 * The option-card panel as its presenter and its pager adapter drive it.
 */
public interface IOptionCardView {

    void setOptionCards(List<OptionCardBean> optionCards);

    void showCards(List<OptionCardBean> optionCards);

    void hideCards(boolean animate);

    void showFullDialog();

    void setDoneButtonEnabled(boolean enabled);

    void hideView();

    void showTargetDialog();
}
