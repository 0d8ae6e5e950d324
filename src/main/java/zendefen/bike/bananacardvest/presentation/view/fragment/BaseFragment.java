/*
 * Base fragment that stores the host activity when attached, binds its annotated views with
 * ButterKnife once the view exists, and unbinds them when the view is destroyed.
 */
package zendefen.bike.bananacardvest.presentation.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import butterknife.ButterKnife;

/**
 * Base of the app's fragments: keeps the host activity and binds the views.
 */
public class BaseFragment extends Fragment {

    protected Activity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws if the fragment is attached to a context that is not an Activity.
        activity = (Activity) context;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding releases the bound view references when the view goes away.
        ButterKnife.unbind(this);
    }
}
