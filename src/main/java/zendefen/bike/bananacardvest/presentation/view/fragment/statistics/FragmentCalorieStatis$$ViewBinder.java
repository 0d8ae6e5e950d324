/*
 * Connects FragmentCalorieStatis's annotated fields to the views in its layout, and releases them
 * again. bind looks up each view id in the layout source and stores the view in the matching
 * field. unbind sets the same nine fields back to null, so the fragment keeps no reference to the
 * old view tree.
 */
package zendefen.bike.bananacardvest.presentation.view.fragment.statistics;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import zendefen.bike.bananacardvest.R;
import zendefen.bike.bananacardvest.presentation.view.component.statistics.StatisticsLayout;

/**
 * Each id is required. If the layout lacks one of them, or the view has a different type, the
 * lookup fails with a message that names the field.
 */
public class FragmentCalorieStatis$$ViewBinder<T extends FragmentCalorieStatis> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the layout where the views are looked up. Each castView result is assigned to the
   * field of the same name, which is TextView for eight fields and StatisticsLayout for
   * mStatisticsLayout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.week, "field 'mWeekTv'");
    target.mWeekTv = finder.castView(view, R.id.week, "field 'mWeekTv'");
    view = finder.findRequiredView(source, R.id.total_calorie, "field 'mTotalCalorieTv'");
    target.mTotalCalorieTv = finder.castView(view, R.id.total_calorie, "field 'mTotalCalorieTv'");
    view = finder.findRequiredView(source, R.id.total_food, "field 'mTotalFoodTv'");
    target.mTotalFoodTv = finder.castView(view, R.id.total_food, "field 'mTotalFoodTv'");
    view = finder.findRequiredView(source, R.id.statistics_layout_calorie, "field 'mStatisticsLayout'");
    target.mStatisticsLayout = finder.castView(view, R.id.statistics_layout_calorie, "field 'mStatisticsLayout'");
    view = finder.findRequiredView(source, R.id.top_tip, "field 'mTopTip'");
    target.mTopTip = finder.castView(view, R.id.top_tip, "field 'mTopTip'");
    view = finder.findRequiredView(source, R.id.top1_card_calorie, "field 'mTop1CardCalorie'");
    target.mTop1CardCalorie = finder.castView(view, R.id.top1_card_calorie, "field 'mTop1CardCalorie'");
    view = finder.findRequiredView(source, R.id.top2_card_calorie, "field 'mTop2CardCalorie'");
    target.mTop2CardCalorie = finder.castView(view, R.id.top2_card_calorie, "field 'mTop2CardCalorie'");
    view = finder.findRequiredView(source, R.id.top3_card_calorie, "field 'mTop3CardCalorie'");
    target.mTop3CardCalorie = finder.castView(view, R.id.top3_card_calorie, "field 'mTop3CardCalorie'");
    view = finder.findRequiredView(source, R.id.top3_null, "field 'mTop3Null'");
    target.mTop3Null = finder.castView(view, R.id.top3_null, "field 'mTop3Null'");
  }

  /**
   * Clears exactly the fields that bind set. After this call, code in the fragment that touches
   * these views meets null.
   */
  @Override public void unbind(T target) {
    target.mWeekTv = null;
    target.mTotalCalorieTv = null;
    target.mTotalFoodTv = null;
    target.mStatisticsLayout = null;
    target.mTopTip = null;
    target.mTop1CardCalorie = null;
    target.mTop2CardCalorie = null;
    target.mTop3CardCalorie = null;
    target.mTop3Null = null;
  }
}
