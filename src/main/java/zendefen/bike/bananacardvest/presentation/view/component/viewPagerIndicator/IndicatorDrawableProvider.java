package zendefen.bike.bananacardvest.presentation.view.component.viewPagerIndicator;

/**
 * A pager adapter that gives IconPageIndicator the icon of each page.
 */
public interface IndicatorDrawableProvider {
    int getIndicatorDrawable(int position);
}
