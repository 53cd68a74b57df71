/*
 * Tab listener that keeps the pager in step with the action bar: selecting a tab moves the pager,
 * with animation, to the tab's position, while reselecting and unselecting do nothing. Tab
 * positions must match pager pages for the right page to show.
 */
package unnamed;

import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;

import com.actionbarsherlock.app.ActionBar.Tab;
import com.actionbarsherlock.app.ActionBar.TabListener;
import com.valvolio.client.activities.ServerBrowser;

public class TabSwitchListener implements TabListener {

	final ServerBrowser browser;
	private final String tag;
	private final ViewPager pager;

	public TabSwitchListener(ServerBrowser browser, String tag, ViewPager pager) {
		this.browser = browser;
		this.tag = tag;
		this.pager = pager;
	}

	@Override
	public void onTabReselected(Tab tab, FragmentTransaction ft) {
	}

	@Override
	public void onTabSelected(Tab tab, FragmentTransaction ft) {
		pager.setCurrentItem(tab.getPosition(), true);
	}

	@Override
	public void onTabUnselected(Tab tab, FragmentTransaction ft) {
	}
}
