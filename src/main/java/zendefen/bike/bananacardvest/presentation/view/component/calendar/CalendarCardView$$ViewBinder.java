/*
 * Connects CalendarCardView's fields to the views in its inflated layout through ButterKnife. bind
 * finds each view by id in the given source, casts it to the field's type and writes it straight
 * into the target's package-visible field. It also hooks the upload button's clicks to the card's
 * handler. unbind sets all fifteen fields back to null, so the card's views must be bound again
 * before any of them is touched.
 */
package zendefen.bike.bananacardvest.presentation.view.component.calendar;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import zendefen.bike.bananacardvest.R;

public class CalendarCardView$$ViewBinder<T extends CalendarCardView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Every lookup is required. If an id is absent from the source, findRequiredView fails with
    // the quoted text naming the field, and castView does the same when the view has the wrong
    // type.
    View view;
    view = finder.findRequiredView(source, R.id.content_layer, "field 'mContentLayer'");
    target.mContentLayer = finder.castView(view, R.id.content_layer, "field 'mContentLayer'");
    view = finder.findRequiredView(source, R.id.empty_layer, "field 'mEmptyLayer'");
    target.mEmptyLayer = finder.castView(view, R.id.empty_layer, "field 'mEmptyLayer'");
    view = finder.findRequiredView(source, R.id.card_title, "field 'mCardTitleView'");
    target.mCardTitleView = finder.castView(view, R.id.card_title, "field 'mCardTitleView'");
    view = finder.findRequiredView(source, R.id.card_title_pedometer, "field 'mCardAddTitleView'");
    target.mCardAddTitleView = finder.castView(view, R.id.card_title_pedometer, "field 'mCardAddTitleView'");
    view = finder.findRequiredView(source, R.id.card_operate, "field 'mCardOperateView'");
    target.mCardOperateView = finder.castView(view, R.id.card_operate, "field 'mCardOperateView'");
    view = finder.findRequiredView(source, R.id.card_done, "field 'mCardDoneView'");
    target.mCardDoneView = finder.castView(view, R.id.card_done, "field 'mCardDoneView'");
    view = finder.findRequiredView(source, R.id.img_empty, "field 'mImgEmpty'");
    target.mImgEmpty = finder.castView(view, R.id.img_empty, "field 'mImgEmpty'");
    view = finder.findRequiredView(source, R.id.card_img, "field 'mCardImg'");
    target.mCardImg = finder.castView(view, R.id.card_img, "field 'mCardImg'");
    view = finder.findRequiredView(source, R.id.card_run_title_layout, "field 'mRunTitleLayout'");
    target.mRunTitleLayout = finder.castView(view, R.id.card_run_title_layout, "field 'mRunTitleLayout'");
    view = finder.findRequiredView(source, R.id.card_pedometer_title_layout, "field 'mPedometerTitleLayout'");
    target.mPedometerTitleLayout = finder.castView(view, R.id.card_pedometer_title_layout, "field 'mPedometerTitleLayout'");
    view = finder.findRequiredView(source, R.id.card_run_distance, "field 'mRunDistance'");
    target.mRunDistance = finder.castView(view, R.id.card_run_distance, "field 'mRunDistance'");
    view = finder.findRequiredView(source, R.id.pedometer_result, "field 'mPedometerResultTv'");
    target.mPedometerResultTv = finder.castView(view, R.id.pedometer_result, "field 'mPedometerResultTv'");
    view = finder.findRequiredView(source, R.id.pedometer_progress, "field 'mPedometerProgress'");
    target.mPedometerProgress = finder.castView(view, R.id.pedometer_progress, "field 'mPedometerProgress'");
    // The upload button is both stored in a field and given the click handler, which is why its
    // description names the field and the method.
    view = finder.findRequiredView(source, R.id.card_upload, "field 'mCardUpload' and method 'OnUploadBtnCLick'");
    target.mCardUpload = finder.castView(view, R.id.card_upload, "field 'mCardUpload'");
    // The debouncing listener filters out rapid repeated taps before it calls OnUploadBtnCLick on
    // the target.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnUploadBtnCLick();
      }
    });
    // mLine is declared as a plain View, so the found view is assigned with no cast.
    target.mLine = finder.findRequiredView(source, R.id.line, "field 'mLine'");
  }

  @Override
  public void unbind(T target) {
    // CalendarCardView calls this through ButterKnife.unbind when it is detached. Clearing the
    // fields drops the card's references to its child views until onAttachedToWindow binds again.
    target.mContentLayer = null;
    target.mEmptyLayer = null;
    target.mCardTitleView = null;
    target.mCardAddTitleView = null;
    target.mCardOperateView = null;
    target.mCardDoneView = null;
    target.mImgEmpty = null;
    target.mCardImg = null;
    target.mRunTitleLayout = null;
    target.mPedometerTitleLayout = null;
    target.mRunDistance = null;
    target.mPedometerResultTv = null;
    target.mPedometerProgress = null;
    target.mCardUpload = null;
    target.mLine = null;
  }
}
