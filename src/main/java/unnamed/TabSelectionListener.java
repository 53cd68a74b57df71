/*
 * Keeps the pager on the tab the user picked; reselect and unselect only log. onTabSelected
 * records the tab position as the browser's selected index and scrolls the pager only when it
 * shows a different page, which stops PageChangeListener's tab selection from triggering another
 * scroll.
 */
package unnamed;

import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;

import com.actionbarsherlock.app.ActionBar.Tab;
import com.actionbarsherlock.app.ActionBar.TabListener;
import com.valvolio.client.activities.NavigationBrowser;

/**
 * Class for listener callbacks when selecting items in the tab bar
 * 
 */
public class TabSelectionListener implements TabListener {
    private final String tabName;
    private final ViewPager pager;
    final NavigationBrowser browser;

    public TabSelectionListener(NavigationBrowser browser, String tabName, ViewPager pager) {

        this.browser = browser;
        this.tabName = tabName;
        this.pager = pager;
    }

    @Override
    public void onTabReselected(Tab tab, FragmentTransaction arg1) {

        NavigationBrowser.getLogger(this.browser).debug(this.tabName + " reselected in TabListener");
    }

    @Override
    public void onTabSelected(Tab tab, FragmentTransaction arg1) {

        NavigationBrowser.getLogger(this.browser).debug(this.tabName + " selected in TabListener");

        // These two lines log the selected index before it is updated below, so they show the
        // previous tab.
        NavigationBrowser.getLogger(this.browser).debug("TL - CP - currentPage is " + NavigationBrowser.getSelectedIndex(browser));
        NavigationBrowser.getLogger(this.browser).debug(
                "TL - CP - mPager.getCurrentItem() is " + this.pager.getCurrentItem());

        // Stored before the compare, so the test checks the pager against the new position: pager
        // on 1 with tab 3 selected scrolls to 3, while a swipe to 3 that selected tab 3 finds them
        // equal.
        NavigationBrowser.setSelectedIndex(this.browser, tab.getPosition());

        if (this.pager.getCurrentItem() != NavigationBrowser.getSelectedIndex(browser)) {
            NavigationBrowser.getLogger(this.browser).debug("TL - CP - Got past page compare");
            this.pager.setCurrentItem(tab.getPosition(), true);
        }
    }

    @Override
    public void onTabUnselected(Tab tab, FragmentTransaction arg1) {

        NavigationBrowser.getLogger(this.browser).debug(this.tabName + " unselected in TabListener");
    }
}
