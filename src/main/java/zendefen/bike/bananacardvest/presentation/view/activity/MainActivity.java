/*
 * Hosts the calendar fragment as the whole content of the window; a back press is passed on only
 * when the calendar has no overlay showing.
 */
package zendefen.bike.bananacardvest.presentation.view.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import zendefen.bike.bananacardvest.presentation.view.fragment.CalendarFragment;

/**
 * The launcher: hosts the calendar. Back first closes what the calendar has open.
 */
public class MainActivity extends FragmentActivity {

    private CalendarFragment calendarFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Adds the fragment only on a fresh start; after a recreate the fragment manager has
        // restored it, so it is looked up instead, which avoids a second copy.
        if (savedInstanceState == null) {
            calendarFragment = new CalendarFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, calendarFragment)
                    .commit();
        } else {
            calendarFragment = (CalendarFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
        }
    }

    @Override
    public void onBackPressed() {
        // isOverlayShowing is only asked while the fragment has a view; when it returns true, the
        // press goes no further.
        if (calendarFragment == null || calendarFragment.getView() == null || !calendarFragment.isOverlayShowing()) {
            super.onBackPressed();
        }
    }
}
