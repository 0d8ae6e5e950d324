/*
 * Connects a BirthDayChooseDialog to its layout: bind looks up each required view by id and casts
 * it into the year, month and day wheel fields and the confirm button field. It also hooks
 * debounced click handlers to the background and close views, and unbind clears those fields
 * again.
 */
package zendefen.bike.bananacardvest.presentation.view.component;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import zendefen.bike.bananacardvest.R;

public class BirthDayChooseDialog$$ViewBinder<T extends BirthDayChooseDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from the layout, and its message names the
    // quoted field or method.
    view = finder.findRequiredView(source, R.id.year_wheelview, "field 'mYearView'");
    target.mYearView = finder.castView(view, R.id.year_wheelview, "field 'mYearView'");
    view = finder.findRequiredView(source, R.id.month_wheelview, "field 'mMonthView'");
    target.mMonthView = finder.castView(view, R.id.month_wheelview, "field 'mMonthView'");
    view = finder.findRequiredView(source, R.id.day_wheelview, "field 'mDayView'");
    target.mDayView = finder.castView(view, R.id.day_wheelview, "field 'mDayView'");
    view = finder.findRequiredView(source, R.id.btn_confirm, "field 'mConfirmBtn'");
    target.mConfirmBtn = finder.castView(view, R.id.btn_confirm, "field 'mConfirmBtn'");
    view = finder.findRequiredView(source, R.id.dialog_bg, "method 'onBgClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBgClick();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_close_dialog, "method 'onCloseClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCloseClick();
      }
    });
  }

  /**
   * Only the four fields are cleared; the click listeners set in bind stay on their views.
   */
  @Override public void unbind(T target) {
    target.mYearView = null;
    target.mMonthView = null;
    target.mDayView = null;
    target.mConfirmBtn = null;
  }
}
