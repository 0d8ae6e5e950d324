/*
 * Base activity for a swipeable set of fragment tabs under a title indicator. On create, the
 * subclass fills the shared tabs list and picks the starting tab, which an int "tab" intent extra
 * can override. The same list backs the pager adapter, which creates each tab's fragment lazily
 * and records the instance the pager attaches. Page callbacks keep the indicator in step with the
 * pager and track the current and settled tab. The background is a top-to-bottom gradient from the
 * current theme.
 */
package zendefen.bike.bananacardvest.presentation.view.fragment.statistics;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import zendefen.bike.bananacardvest.R;
import zendefen.bike.bananacardvest.model.model.city.CityBean;
import zendefen.bike.bananacardvest.presentation.common.BitmapUtil;
import zendefen.bike.bananacardvest.presentation.module.AppModule;
import zendefen.bike.bananacardvest.presentation.view.activity.UpgradeActivity;

public abstract class IndicatorFragmentActivity extends FragmentActivity implements ViewPager.OnPageChangeListener {
	//================================================================================
	// Member Variables
	//================================================================================
	protected ViewPagerCompat pager;
	protected TitleIndicator titleIndicator;
	protected LinearLayout cityBackground;
	/**
	 * currentTab follows every selection, while settledTab changes only when scrolling stops;
	 * settledTab holds -1 until initPager sets it.
	 */
	protected int currentTab = 0;
	protected int settledTab = -1;
	
	/**
	 * This same list object is handed to MyAdapter, so changes made here, including the clear in
	 * onDestroy, are seen by the adapter too.
	 */
	protected ArrayList<TabInfo> tabs = new ArrayList<TabInfo>();
	protected MyAdapter adapter = null;

	//================================================================================
	// Abstract Methods
	//================================================================================
	/**
	 * 初始化tabs
	 */
	protected abstract int getInitialTab(List<TabInfo> init);		

	//================================================================================
	// Lifecycle
	//================================================================================
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        // Must come before setContentView, since Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
	
		setContentView(getLayoutId());
		// initPager looks up views in the layout set just above, and applyBackground relies on
		// cityBackground, which initPager assigns.
		initPager();
		
		applyBackground();
		
		pager.setPageMargin(0);
	}
	
	@Override
	protected void onDestroy() {
		// Clearing the shared list also empties the adapter's list, so the notify that follows
		// reports zero pages before the adapter is detached.
		tabs.clear();
        tabs = null;
        adapter.notifyDataSetChanged();			
        adapter = null;
		pager.setAdapter(null);
		pager = null;
		titleIndicator = null;
		super.onDestroy();
	}
	
	//================================================================================
	// Member Functions
	//================================================================================	
	
	protected int getLayoutId()
	{
		return R.layout.fragment_static_tab;
	}
	
	private final void initPager() {
		this.currentTab = getInitialTab(tabs);
		
		Intent intent = getIntent();
		if (intent != null) {
			// The "tab" extra overrides the subclass's choice; without it, the value from
			// getInitialTab stays.
			this.currentTab = intent.getIntExtra("tab", this.currentTab);
		}
		Log.d("DxFragmentActivity", "mTabs.size() == " + tabs.size()
				+ ", cur: " + this.currentTab);
		adapter = new MyAdapter(this, getSupportFragmentManager(), tabs);
		
		pager = (ViewPagerCompat) findViewById(R.id.pager);
		pager.setAdapter(adapter);
		pager.setOnPageChangeListener(this);
		// Setting the offscreen limit to the tab count keeps every tab's page alive instead of
		// recreating pages on long swipes.
		pager.setOffscreenPageLimit(tabs.size());
		pager.setViewTouchMode(true);

		titleIndicator = (TitleIndicator) findViewById(R.id.pagerindicator);
		// The indicator receives currentTab and the tab list directly, and the pager is then moved
		// to that same tab.
		titleIndicator.init(currentTab, tabs, pager);

		pager.setCurrentItem(this.currentTab);
		settledTab = this.currentTab;
		
		cityBackground = (LinearLayout) findViewById(R.id.city_bg);
	}
	
	private void applyBackground() {
		CityBean cb = AppModule.getInstance().getThemeManager().getCurrentTheme();
		if (cb != null && cityBackground != null) {
			cityBackground.setBackgroundDrawable(BitmapUtil.createGradient(cb.calendarBgColorStart, cb.calendarBgColorEnd, GradientDrawable.Orientation.TOP_BOTTOM));
		}

	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		// The indicator gets an absolute scroll offset, with each page spanning the pager width
		// plus the margin. Example: width 1080, margin 0, position 2 and 300 offset pixels give
		// 2460.
		titleIndicator.onScrolled((pager.getWidth() + pager.getPageMargin())
				* position + positionOffsetPixels);
	}

	@Override
	public void onPageSelected(int position) {
		titleIndicator.onSwitched(position);
		currentTab = position;
		UpgradeActivity.start(this);
	}

	@Override
	public void onPageScrollStateChanged(int newState) {
		// settledTab is updated only when the pager goes idle, so during a drag or settle it still
		// holds the last resting tab.
		if (newState == ViewPager.SCROLL_STATE_IDLE) {
			settledTab = currentTab;
		}
	}

	@Override
	public void onBackPressed() {
		// Back finishes this activity directly instead of deferring to the default handling.
		this.finish();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The fixed entry is added before super runs, so outState never reaches the framework
		// empty.
		outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
		super.onSaveInstanceState(outState);
	}

	//================================================================================
	// Static Classes
	//================================================================================
	public static class TabInfo implements Parcelable
	{
		private int typeId;
		private String tag = null;
		private int iconResId;
		public boolean selected = false;
		public Fragment fragment = null;
		public boolean keepAlive = false;
		public Class fragmentClass = null;
		
		public TabInfo(int typeId, String tabName, int iconResId, Class fragmentClass) {
			super();
			this.tag = tabName;
			this.typeId = typeId;
			this.iconResId = iconResId;
			this.fragmentClass = fragmentClass;
		}
		
		/**
		 * The read order must match writeToParcel: typeId, tag, iconResId, then keepAlive as 1 or 0.
		 * fragment and fragmentClass are not written, so a restored TabInfo has neither.
		 */
		public TabInfo(Parcel source) {
			this.typeId = source.readInt();
			this.tag = source.readString();
			this.iconResId = source.readInt();
			this.keepAlive = source.readInt() == 1;
		}
		
		public int getIconResId() {
			return iconResId;
		}
		
		/**
		 * The fragment is made once through fragmentClass's public no-argument constructor and
		 * then reused. If construction throws, the trace is printed and null is returned.
		 */
		public Fragment getFragment() {
			if (fragment == null) {
				try {
					fragment = (Fragment) fragmentClass.getConstructor().newInstance();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			return fragment;
		}
		
		@Override
		public int describeContents() {
			return 0;
		}
		
		public static final Parcelable.Creator<TabInfo> CREATOR = new Parcelable.Creator<TabInfo>() {

			@Override
			public TabInfo createFromParcel(Parcel source) {
				return new TabInfo(source);
			}

			@Override
			public TabInfo[] newArray(int size) {
				return new TabInfo[size];
			}

		};

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeInt(this.typeId);
			dest.writeString(this.tag);
			dest.writeInt(this.iconResId);
			dest.writeInt(this.keepAlive ? 1 : 0);
		}
	};	
	
	public class MyAdapter extends FragmentPagerAdapter {
		ArrayList<TabInfo> tabs = null;

		Context context = null;

		public MyAdapter(Context context, FragmentManager fm,
				ArrayList<TabInfo> tabs) {
			super(fm);
			this.tabs = tabs;
			this.context = context;
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment = null;
			// Positions past the end, or a null list, give null instead of an exception.
			if (tabs != null && position < tabs.size()) {
				TabInfo tabInfo = tabs.get(position);
				if (tabInfo != null) {
					fragment = tabInfo.getFragment();
				}
			} else {
				fragment = null;
			}

			return fragment;
		}

		@Override
		public int getItemPosition(Object object) {
			// Reporting every item as POSITION_NONE makes the pager drop and re-create all pages
			// whenever notifyDataSetChanged is called.
			return POSITION_NONE;
		}

		@Override
		public int getCount() {
			if (tabs != null && tabs.size() > 0) {
				return tabs.size();
			}

			return 0;
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The base class may return a fragment the FragmentManager already holds instead of
			// calling getItem, so the result is written back to keep the TabInfo pointing at the
			// attached instance.
			Fragment fragment = (Fragment)super.instantiateItem(container, position);
			tabs.get(position).fragment = fragment;
			return fragment;
		}
		
	}	
}
