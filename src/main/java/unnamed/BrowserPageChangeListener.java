/*
 * Keeps the browser in step with the view pager. A drag start is passed to the now-playing
 * fragment. Each page selection records the index, refreshes page 3, switches the actions menu on
 * or off and selects the matching action-bar tab. All state lives in the browser given to the
 * constructor, reached through static accessors.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.support.v4.view.ViewPager;

import com.valvolio.client.activities.NavigationBrowser;

public class BrowserPageChangeListener implements ViewPager.OnPageChangeListener {
	
    final NavigationBrowser browser;
    
    public BrowserPageChangeListener(NavigationBrowser browser) {
        this.browser = browser;
    }

    @SuppressLint("NewApi")
	@Override
	public void onPageScrollStateChanged(int state) {
		// Only the start of a drag is acted on; the idle and settling states fall to default and
		// do nothing.
		switch (state) {
		case ViewPager.SCROLL_STATE_DRAGGING:
			NavigationBrowser.getNowPlayingFragment().onDragStarted();
			break;
		default:
			break;
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Stored first; the tab listener compares the pager against this same selected index.
		NavigationBrowser.setSelectedIndex(browser, position);
		// Page index 3 gets an extra refresh call, but only when that page exists.
		if (position == 3 && NavigationBrowser.getMusicFragment() != null) {
			NavigationBrowser.getMusicFragment().refresh();
		}

		/*
		 * DAM - VPS - Only enable the actions menu on the now playing page.
		 */
		try {
			if (position != 1) {
				NavigationBrowser.getNowPlayingFragment().onPageLeft();
				if ("MusicPort"
						.equalsIgnoreCase("MusicPort")) {
					NavigationBrowser.getLogger(browser).debug("DAM - VPS - Disabling actions menu for non-NowPlaying page on MusicPort");
					NavigationBrowser.getActionsMenuItemOf(browser).setEnabled(false);
				}
			} else {
				NavigationBrowser.getLogger(browser).debug("DAM - VPS - Following standard protocol for actions menu");
				NavigationBrowser.getActionsMenuItemOf(browser).setEnabled(NavigationBrowser.getClient()
						.hasContextMenu());
			}
		} catch (NullPointerException npe) {
			// A null in any call above is logged with its stack trace instead of thrown, so the
			// tab sync below still runs.
			NavigationBrowser.getLogger(browser).error(npe.getMessage(), npe);
		}

		// Keep the selected tab in sync with the page
		if (NavigationBrowser.getActionBarOf(browser).getSelectedNavigationIndex() != position) {
			// Guarded so a tab that already matches the page is not selected again, which would
			// fire its tab listener once more.
			NavigationBrowser.getActionBarOf(browser).getTabAt(position).select();
		}
	}
}
