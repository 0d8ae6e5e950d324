/*
 * Binds the views of a RunningResultEnergyDialog to its fields and attaches its two click
 * handlers, using ButterKnife's Finder to look each id up in the given source. bind runs on the
 * fully built dialog, filling six fields and wiring the card and confirm-button taps, and unbind
 * later clears those same six fields.
 */
package zendefen.bike.bananacardvest.presentation.view.component.runningResult;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import zendefen.bike.bananacardvest.R;

public class RunningResultEnergyDialog$$ViewBinder<T extends RunningResultEnergyDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, and the quoted text names the field and method
    // that needed it, so a layout missing any of these ids stops the bind at that point.
    view = finder.findRequiredView(source, R.id.dialog, "field 'mDialog' and method 'onDialogClick'");
    target.mDialog = finder.castView(view, R.id.dialog, "field 'mDialog'");
    // ButterKnife's DebouncingOnClickListener drops repeated taps that arrive before the first one
    // has been handled, so a double tap reaches the target only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onDialogClick();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_energy, "field 'mEnergyTextView'");
    target.mEnergyTextView = finder.castView(view, R.id.tv_energy, "field 'mEnergyTextView'");
    view = finder.findRequiredView(source, R.id.energy_target_list, "field 'mTargetListView'");
    target.mTargetListView = finder.castView(view, R.id.energy_target_list, "field 'mTargetListView'");
    view = finder.findRequiredView(source, R.id.energy_rays, "field 'mEnergyRaysView'");
    target.mEnergyRaysView = finder.castView(view, R.id.energy_rays, "field 'mEnergyRaysView'");
    view = finder.findRequiredView(source, R.id.energy_progress, "field 'mEnergyProgressView'");
    target.mEnergyProgressView = finder.castView(view, R.id.energy_progress, "field 'mEnergyProgressView'");
    view = finder.findRequiredView(source, R.id.coloured_ribbon_layer, "field 'mRibbonLayer'");
    target.mRibbonLayer = finder.castView(view, R.id.coloured_ribbon_layer, "field 'mRibbonLayer'");
    // The confirm button is looked up only to attach its click handler; no field stores it, which
    // is why unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.btn_comfirm, "method 'OnComfirmBtnCLick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.OnComfirmBtnCLick();
      }
    });
  }

  /**
   * Only the six field references are nulled; the click listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.mDialog = null;
    target.mEnergyTextView = null;
    target.mTargetListView = null;
    target.mEnergyRaysView = null;
    target.mEnergyProgressView = null;
    target.mRibbonLayer = null;
  }
}
