/*
 * Binds ImageFilterFragment's views. The white seek bar goes to mWhiteSeekBar, and the five
 * smoothing-level buttons each go to their own click handler, 0 through 4. findRequiredView throws
 * if any of these views is missing from the inflated layout. unbind clears only the seek bar
 * field; the click listeners stay on the views.
 */
package zendefen.bike.bananacardvest.presentation.view.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import zendefen.bike.bananacardvest.R;

public class ImageFilterFragment$$ViewBinder<T extends ImageFilterFragment>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.seekBar_white, "field 'mWhiteSeekBar'");
        target.mWhiteSeekBar = finder.castView(view, R.id.seekBar_white, "field 'mWhiteSeekBar'");
        // Each level button gets a debouncing listener, which drops further clicks until the main
        // thread has handled the first.
        view = finder.findRequiredView(source, R.id.smooth_level0, "method 'onLevel0BtnClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onLevel0BtnClick();
            }
        });
        view = finder.findRequiredView(source, R.id.smooth_level1, "method 'onLevel1BtnClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onLevel1BtnClick();
            }
        });
        view = finder.findRequiredView(source, R.id.smooth_level2, "method 'onLevel2BtnClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onLevel2BtnClick();
            }
        });
        view = finder.findRequiredView(source, R.id.smooth_level3, "method 'onLevel3BtnClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onLevel3BtnClick();
            }
        });
        view = finder.findRequiredView(source, R.id.smooth_level4, "method 'onLevel4BtnClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onLevel4BtnClick();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the field is cleared; the views are not touched.
        target.mWhiteSeekBar = null;
    }
}
