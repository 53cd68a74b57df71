/*
 * Handles action-bar tab events for one tab title and pager. A selection moves the pager to the
 * tab's position and opens the library for the title, unless the browser's navigation-ready flag
 * is set. A reselection always opens it. Both paths clear the flag afterwards, so a set flag
 * suppresses at most one open.
 */
package unnamed;

import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;

import com.actionbarsherlock.app.ActionBar;
import com.valvolio.client.activities.NavigationBrowser;

public class BrowserTabListener implements ActionBar.TabListener {
        
    final NavigationBrowser browser;
    
    public BrowserTabListener(NavigationBrowser browser, String tabTitle, ViewPager pager) {
        this.tabTitle = tabTitle;
        this.pager = pager;
        this.browser = browser;
    }
    
    /**
     * The title is passed to openLibrary and used in log lines; the pager is the view pager whose
     * page follows the tab.
     */
    private final String tabTitle;
    private final ViewPager pager;

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction arg1) {
        NavigationBrowser.getLogger(browser).debug(tabTitle + " reselected in ListTabListener");
        NavigationBrowser.getLogger(browser).info("RSR - OTRS - " + NavigationBrowser.isNavigationReady(browser));
        NavigationBrowser.openLibrary(tabTitle);
        // Reselection ignores the flag but still clears it.
        NavigationBrowser.setNavigationReady(browser, false);
    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction arg1) {
        NavigationBrowser.getLogger(browser).debug(tabTitle + " selected in ListTabListener");

        NavigationBrowser.getLogger(browser).debug("TL - CP - currentPage is " + NavigationBrowser.getSelectedIndex(browser));
        NavigationBrowser.getLogger(browser).debug("TL - CP - mPager.getCurrentItem() is " + pager.getCurrentItem());
        
        // Stored before the comparison, so the pager is compared with the tab just chosen; it
        // moves, with smooth scrolling, only on a mismatch.
        NavigationBrowser.setSelectedIndex(browser, tab.getPosition());
        if (pager.getCurrentItem() != NavigationBrowser.getSelectedIndex(browser)) {
            NavigationBrowser.getLogger(browser).debug("TL - CP - Got past page compare");
            pager.setCurrentItem(tab.getPosition(), true);
        }
        NavigationBrowser.getLogger(browser).info("RSR - OTS - " + NavigationBrowser.isNavigationReady(browser));
        if (!NavigationBrowser.isNavigationReady(browser)) {
            NavigationBrowser.openLibrary(tabTitle);
        }
        NavigationBrowser.setNavigationReady(browser, false);
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction arg1) {
        NavigationBrowser.getLogger(browser).debug(tabTitle + " unselected in ListTabListener");
    }
}
