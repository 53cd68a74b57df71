package unnamed;

import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;

import com.actionbarsherlock.app.ActionBar;
import com.valvolio.client.activities.NavigationBrowser;

/**
 * Ties one titled tab to the pager. Reselecting always reloads the tab, while selecting reloads
 * only when no restore is in progress.
 */
public class BrowserTabListener implements ActionBar.TabListener {
        
    final NavigationBrowser browser;
    
    public BrowserTabListener(NavigationBrowser browser, String tabTitle, ViewPager pager) {
        this.tabTitle = tabTitle;
        this.pager = pager;
        this.browser = browser;
    }
    
    private final String tabTitle;
    private final ViewPager pager;

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction arg1) {
        NavigationBrowser.getLog(browser).debug((Object) (tabTitle + " reselected in ListTabListener"));
        NavigationBrowser.getLog(browser).info((Object) ("RSR - OTRS - " + NavigationBrowser.isRestoring(browser)));
        // Reselecting reloads even during a restore, then clears the flag.
        NavigationBrowser.reloadTab(tabTitle);
        NavigationBrowser.setRestoring(browser, false);
    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction arg1) {
        NavigationBrowser.getLog(browser).debug((Object) (tabTitle + " selected in ListTabListener"));

        NavigationBrowser.getLog(browser).debug((Object) ("TL - CP - currentPage is " + NavigationBrowser.getCurrentPage(browser)));
        NavigationBrowser.getLog(browser).debug((Object) ("TL - CP - mPager.getCurrentItem() is " + pager.getCurrentItem()));
        
        // The current page is stored first, so the pager moves only when it differs. This keeps
        // the page change listener from bouncing back.
        NavigationBrowser.setCurrentPage(browser, tab.getPosition());
        if (pager.getCurrentItem() != NavigationBrowser.getCurrentPage(browser)) {
            NavigationBrowser.getLog(browser).debug((Object) "TL - CP - Got past page compare");
            pager.setCurrentItem(tab.getPosition(), true);
        }
        NavigationBrowser.getLog(browser).info((Object) ("RSR - OTS - " + NavigationBrowser.isRestoring(browser)));
        // During a restore the tab is selected without reloading its content.
        if (!NavigationBrowser.isRestoring(browser)) {
            NavigationBrowser.reloadTab(tabTitle);
        }
        // The restoring flag is one-shot: the first select or reselect clears it.
        NavigationBrowser.setRestoring(browser, false);
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction arg1) {
        NavigationBrowser.getLog(browser).debug((Object) (tabTitle + " unselected in ListTabListener"));
    }
}
