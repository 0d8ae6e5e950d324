/*
 * Binds the calendar screen's layout views and click handlers to a CalendarFragment, and later
 * releases those references. bind works through the layout in one pass. For each id it looks up
 * the view, casts it to the field's type and stores it on the target. For clickable ids it also
 * attaches a listener that forwards to a method on the fragment. unbind clears only the view
 * fields. The listeners stay on the views.
 */
package zendefen.bike.bananacardvest.presentation.view.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import zendefen.bike.bananacardvest.R;

/**
 * The type bound T lets bind write directly to the fragment's package-private fields and call its
 * package-private click methods, so those members must stay non-private.
 */
public class CalendarFragment$$ViewBinder<T extends zendefen.bike.bananacardvest.presentation.view.fragment.CalendarFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * The single local `view` is reused for every lookup. Each lookup must come before the cast or
   * setOnClickListener that reads it. The string argument names the field or method and appears
   * only in the error message when a lookup or cast fails.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent from `source`, so the layout must contain every
    // id listed here, even ones that only receive a click handler.
    view = finder.findRequiredView(source, R.id.total_run_distance, "field 'mRunDistanceView'");
    target.mRunDistanceView = finder.castView(view, R.id.total_run_distance, "field 'mRunDistanceView'");
    view = finder.findRequiredView(source, R.id.total_run_unit, "field 'mRunDistanceUnitView'");
    target.mRunDistanceUnitView = finder.castView(view, R.id.total_run_unit, "field 'mRunDistanceUnitView'");
    view = finder.findRequiredView(source, R.id.run_map_city, "field 'mMapCityView'");
    target.mMapCityView = finder.castView(view, R.id.run_map_city, "field 'mMapCityView'");
    view = finder.findRequiredView(source, R.id.run_map_city_desc, "field 'mMapCityDescView'");
    target.mMapCityDescView = finder.castView(view, R.id.run_map_city_desc, "field 'mMapCityDescView'");
    view = finder.findRequiredView(source, R.id.month_viewpager, "field 'mMonthViewPager'");
    target.mMonthViewPager = finder.castView(view, R.id.month_viewpager, "field 'mMonthViewPager'");
    view = finder.findRequiredView(source, R.id.rl_loading_layout, "field 'mLoadingView'");
    target.mLoadingView = finder.castView(view, R.id.rl_loading_layout, "field 'mLoadingView'");
    view = finder.findRequiredView(source, R.id.card_viewgroup, "field 'mCardViewGroup'");
    target.mCardViewGroup = finder.castView(view, R.id.card_viewgroup, "field 'mCardViewGroup'");
    view = finder.findRequiredView(source, R.id.calendar_animview, "field 'mCalendarAnimView'");
    target.mCalendarAnimView = finder.castView(view, R.id.calendar_animview, "field 'mCalendarAnimView'");
    view = finder.findRequiredView(source, R.id.cover_layer, "field 'mCoverLayer'");
    target.mCoverLayer = finder.castView(view, R.id.cover_layer, "field 'mCoverLayer'");
    view = finder.findRequiredView(source, R.id.upload_result_tip, "field 'mUploadResultTipView'");
    target.mUploadResultTipView = finder.castView(view, R.id.upload_result_tip, "field 'mUploadResultTipView'");
    view = finder.findRequiredView(source, R.id.card_drawerview, "field 'mDrawerView'");
    target.mDrawerView = finder.castView(view, R.id.card_drawerview, "field 'mDrawerView'");
    view = finder.findRequiredView(source, R.id.done_card_viewgroup, "field 'mDoneCardViewGroup'");
    target.mDoneCardViewGroup = finder.castView(view, R.id.done_card_viewgroup, "field 'mDoneCardViewGroup'");
    view = finder.findRequiredView(source, R.id.month_title_view, "field 'mMonthTitleView'");
    target.mMonthTitleView = finder.castView(view, R.id.month_title_view, "field 'mMonthTitleView'");
    view = finder.findRequiredView(source, R.id.week_title_view, "field 'mWeekTitleView'");
    target.mWeekTitleView = finder.castView(view, R.id.week_title_view, "field 'mWeekTitleView'");
    view = finder.findRequiredView(source, R.id.calendar_layer, "field 'mCalendarLayer'");
    target.mCalendarLayer = finder.castView(view, R.id.calendar_layer, "field 'mCalendarLayer'");
    view = finder.findRequiredView(source, R.id.city_img, "field 'mCityImg'");
    target.mCityImg = finder.castView(view, R.id.city_img, "field 'mCityImg'");
    // One view can carry both a field and a click method. The description names both so a missing
    // id points at either binding.
    view = finder.findRequiredView(source, R.id.run_button, "field 'mRunButton' and method 'onRunBtnClick'");
    target.mRunButton = finder.castView(view, R.id.run_button, "field 'mRunButton'");
    // DebouncingOnClickListener ignores a second click that arrives before its reset runs, so a
    // rapid double tap calls onRunBtnClick only once. The view argument p0 is unused because each
    // handler takes no parameters.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onRunBtnClick();
      }
    });
    view = finder.findRequiredView(source, R.id.energy_dialog, "field 'mEnergyDialog'");
    target.mEnergyDialog = finder.castView(view, R.id.energy_dialog, "field 'mEnergyDialog'");
    view = finder.findRequiredView(source, R.id.enter_map_tip_layout, "field 'mEnterMapTipLayout' and method 'onMapTipClick'");
    target.mEnterMapTipLayout = finder.castView(view, R.id.enter_map_tip_layout, "field 'mEnterMapTipLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onMapTipClick();
      }
    });
    view = finder.findRequiredView(source, R.id.calendar_viewgroup, "field 'mCalendarViewGroup'");
    target.mCalendarViewGroup = finder.castView(view, R.id.calendar_viewgroup, "field 'mCalendarViewGroup'");
    view = finder.findRequiredView(source, R.id.map_button, "field 'mMapButton' and method 'onMapBtnClick'");
    target.mMapButton = finder.castView(view, R.id.map_button, "field 'mMapButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onMapBtnClick();
      }
    });
    view = finder.findRequiredView(source, R.id.city_theme_loading, "field 'mBananaLoadingLayer'");
    target.mBananaLoadingLayer = finder.castView(view, R.id.city_theme_loading, "field 'mBananaLoadingLayer'");
    // These five ids bind only a click method and never a field. They therefore have no matching
    // line in unbind.
    view = finder.findRequiredView(source, R.id.share_button, "method 'OnShareBtnCLick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnShareBtnCLick();
      }
    });
    view = finder.findRequiredView(source, R.id.mine_button, "method 'OnMineBtnCLick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnMineBtnCLick();
      }
    });
    view = finder.findRequiredView(source, R.id.map_button_2, "method 'onMapBtn2Click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onMapBtn2Click();
      }
    });
    view = finder.findRequiredView(source, R.id.theme_button, "method 'onThemeBtnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onThemeBtnClick();
      }
    });
    view = finder.findRequiredView(source, R.id.statistics_button, "method 'onStatisticsBtnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onStatisticsBtnClick();
      }
    });
  }

  /**
   * Sets every bound field back to null so the fragment holds no views after its view hierarchy is
   * gone. It clears exactly the 22 fields assigned in bind. After this call any fragment code that
   * touches a bound field without a null check will throw.
   */
  @Override public void unbind(T target) {
    target.mRunDistanceView = null;
    target.mRunDistanceUnitView = null;
    target.mMapCityView = null;
    target.mMapCityDescView = null;
    target.mMonthViewPager = null;
    target.mLoadingView = null;
    target.mCardViewGroup = null;
    target.mCalendarAnimView = null;
    target.mCoverLayer = null;
    target.mUploadResultTipView = null;
    target.mDrawerView = null;
    target.mDoneCardViewGroup = null;
    target.mMonthTitleView = null;
    target.mWeekTitleView = null;
    target.mCalendarLayer = null;
    target.mCityImg = null;
    target.mRunButton = null;
    target.mEnergyDialog = null;
    target.mEnterMapTipLayout = null;
    target.mCalendarViewGroup = null;
    target.mMapButton = null;
    target.mBananaLoadingLayer = null;
  }
}
