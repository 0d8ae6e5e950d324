/*
 * Connects a RunningResultPropDialog to its layout: bind stores the result text view in
 * mResultView and makes the confirm button call onConfirm through a debounced listener; unbind
 * clears only the field.
 */
package zendefen.bike.bananacardvest.presentation.view.component;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import zendefen.bike.bananacardvest.R;

public class RunningResultPropDialog$$ViewBinder<T extends RunningResultPropDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.result_value, "field 'mResultView'");
    target.mResultView = finder.castView(view, R.id.result_value, "field 'mResultView'");
    view = finder.findRequiredView(source, R.id.confirm_button, "method 'onConfirm'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onConfirm();
      }
    });
  }

  /**
   * The confirm listener set in bind is left on its view.
   */
  @Override public void unbind(T target) {
    target.mResultView = null;
  }
}
