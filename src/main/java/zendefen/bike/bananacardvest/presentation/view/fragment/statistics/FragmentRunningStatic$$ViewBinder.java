/*
 * Binds the one chart field that FragmentRunningStatic marks with @Bind, failing with the field
 * name if the layout lacks it. unbind clears that field.
 */
package zendefen.bike.bananacardvest.presentation.view.fragment.statistics;

import android.view.View;

import butterknife.ButterKnife;

import zendefen.bike.bananacardvest.R;
import zendefen.bike.bananacardvest.presentation.view.component.statistics.StatisticsLayout;

public class FragmentRunningStatic$$ViewBinder<T extends FragmentRunningStatic> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.statistics_layout_calorie, "field 'mStatisticsLayout'");
    target.mStatisticsLayout = finder.castView(view, R.id.statistics_layout_calorie, "field 'mStatisticsLayout'");
  }

  @Override public void unbind(T target) {
    target.mStatisticsLayout = null;
  }
}
