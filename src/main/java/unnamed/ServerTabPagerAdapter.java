/*
 * Pager adapter for the server tabs: the page count and titles come from the action bar's tabs,
 * while page 0 builds a DiscoveredServersFragment and page 1 a HistoryFragment. setActionBar must
 * be called before the pager asks for a count or a title.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockListFragment;

public class ServerTabPagerAdapter extends FragmentPagerAdapter {
	ActionBar tabBar;

	public ServerTabPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	public void setActionBar(ActionBar actionbar) {
		tabBar = actionbar;
	}

	@Override
	public int getCount() {
		return tabBar.getTabCount();
	}

	@Override
	public Fragment getItem(int position) {
		SherlockListFragment fragment = null;

		// Any position other than 0 or 1 returns null.
		switch (position) {

		case 0:
			fragment = new DiscoveredServersFragment();
			break;
		case 1:
			fragment = new HistoryFragment();
			break;
		}

		return fragment;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return tabBar.getTabAt(position).getText();
	}

}
