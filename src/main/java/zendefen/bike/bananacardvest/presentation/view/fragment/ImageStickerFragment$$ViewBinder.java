/*
 * Looks up the horizontal RecyclerView in the fragment's inflated layout and stores it in
 * mRecyclerView. unbind clears that field again.
 */
package zendefen.bike.bananacardvest.presentation.view.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import zendefen.bike.bananacardvest.R;

public class ImageStickerFragment$$ViewBinder<T extends ImageStickerFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is absent, so bind
    // never leaves the field null.
    view = finder.findRequiredView(source, R.id.id_recyclerview_horizontal, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.id_recyclerview_horizontal, "field 'mRecyclerView'");
  }

  @Override public void unbind(T target) {
    target.mRecyclerView = null;
  }
}
