/*
 * Connects the inflated layout to the fields of a DoneCardViewGroup. bind looks up each required
 * view by its ID, casts it to the field's type and stores it, and wires the done button to the
 * target's click handler. unbind clears the same five fields so the views can be released.
 */
package zendefen.bike.bananacardvest.presentation.view.component.calendar.doneCard;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import zendefen.bike.bananacardvest.R;

public class DoneCardViewGroup$$ViewBinder<T extends DoneCardViewGroup> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the ID is absent from the source, and the quoted text names the
    // field in the error message; mBgView is a plain View, so it needs no cast.
    view = finder.findRequiredView(source, R.id.bg, "field 'mBgView'");
    target.mBgView = view;
    view = finder.findRequiredView(source, R.id.done_card_viewpager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.done_card_viewpager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.done_btn, "field 'mDoneBtn' and method 'onDoneCardBtnClick'");
    target.mDoneBtn = finder.castView(view, R.id.done_btn, "field 'mDoneBtn'");
    // DebouncingOnClickListener filters out rapid repeated clicks before it calls doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDoneCardBtnClick();
      }
    });
    view = finder.findRequiredView(source, R.id.done_btn_layout, "field 'mDoneBtnLayout'");
    target.mDoneBtnLayout = finder.castView(view, R.id.done_btn_layout, "field 'mDoneBtnLayout'");
    view = finder.findRequiredView(source, R.id.title, "field 'mTitleTv'");
    target.mTitleTv = finder.castView(view, R.id.title, "field 'mTitleTv'");
  }

  @Override
  public void unbind(T target) {
    target.mBgView = null;
    target.mViewPager = null;
    target.mDoneBtn = null;
    target.mDoneBtnLayout = null;
    target.mTitleTv = null;
  }
}
