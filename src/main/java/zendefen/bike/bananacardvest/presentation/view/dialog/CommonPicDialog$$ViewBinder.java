/*
 * Binds CommonPicDialog's views: the picture view goes to mPicIv, and clicks on the cover layer go
 * to onCoverClick. findRequiredView throws if either view is missing from the content view. unbind
 * clears only the field.
 */
package zendefen.bike.bananacardvest.presentation.view.dialog;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import zendefen.bike.bananacardvest.R;

public class CommonPicDialog$$ViewBinder<T extends CommonPicDialog>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.pic, "field 'mPicIv'");
        target.mPicIv = finder.castView(view, R.id.pic, "field 'mPicIv'");
        view = finder.findRequiredView(source, R.id.cover_layer, "method 'onCoverClick'");
        // The debouncing listener drops further clicks until the main thread has handled the first
        // one.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCoverClick();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.mPicIv = null;
    }
}
