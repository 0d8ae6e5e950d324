/*
 * Copies six views from the fragment's inflated layout into its fields on bind, and sets those
 * fields back to null on unbind. Each view is found by id in source and cast to the field's
 * declared type. The quoted field name labels the error raised when an id is missing.
 */
package zendefen.bike.bananacardvest.presentation.view.fragment.statistics;

import butterknife.ButterKnife;

import zendefen.bike.bananacardvest.R;

public class FragmentWalkStatic$$ViewBinder<T extends FragmentWalkStatic> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Each lookup is required, so bind stops at the first absent id and leaves the later fields
    // unset.
    target.mTitleView = finder.castView(finder.findRequiredView(source, R.id.tv_walk_static_date_title, "field 'mTitleView'"), R.id.tv_walk_static_date_title, "field 'mTitleView'");
    target.mIco = finder.castView(finder.findRequiredView(source, R.id.iv_walk_static_ico, "field 'mIco'"), R.id.iv_walk_static_ico, "field 'mIco'");
    target.mStandardView = finder.castView(finder.findRequiredView(source, R.id.tv_walk_static_standard, "field 'mStandardView'"), R.id.tv_walk_static_standard, "field 'mStandardView'");
    target.mTotalStepView = finder.castView(finder.findRequiredView(source, R.id.tv_walk_static_total_steps, "field 'mTotalStepView'"), R.id.tv_walk_static_total_steps, "field 'mTotalStepView'");
    target.mDescriptionView = finder.castView(finder.findRequiredView(source, R.id.tv_walk_static_steps_description, "field 'mDescriptionView'"), R.id.tv_walk_static_steps_description, "field 'mDescriptionView'");
    target.mStatisticsLayout = finder.castView(finder.findRequiredView(source, R.id.statistics_layout_walk, "field 'mStatisticsLayout'"), R.id.statistics_layout_walk, "field 'mStatisticsLayout'");
  }

  /**
   * Clearing the fields drops the fragment's references to views of a layout that is going away.
   */
  @Override public void unbind(T target) {
    target.mTitleView = null;
    target.mIco = null;
    target.mStandardView = null;
    target.mTotalStepView = null;
    target.mDescriptionView = null;
    target.mStatisticsLayout = null;
  }
}
