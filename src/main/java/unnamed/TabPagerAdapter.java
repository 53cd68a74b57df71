/*
 * Supplies the pager's pages from the action bar's tabs: page count and titles come from tabBar,
 * and getItem builds a new fragment per position, stores it through the matching NavigationBrowser
 * setter and returns it. Which fragment sits at positions 2 and up depends on two browser flags.
 * setTabBar must run before the pager asks for a count or a title, since both read tabBar.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.actionbarsherlock.app.ActionBar;
import com.valvolio.client.activities.NavigationBrowser;

/**
 * TabPagerAdapter class to display the fragments when the
 * user swipes or selects the tab
 * 
 */
public class TabPagerAdapter extends FragmentStatePagerAdapter {

    // Used by this class to determine how many tabs / pages are required
    // as well as their tab names to be displayed
    ActionBar tabBar;
    private final Logger log = Logger.getLogger(this.getClass().getSimpleName());

    public TabPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setTabBar(ActionBar tabBar) {

        this.tabBar = tabBar;
    }

    @Override
    public int getCount() {

        return this.tabBar.getTabCount();
    }

    @Override
    public Fragment getItem(int pos) {
        // Stays null for any position that no case below fills, and is returned as it is.
        Fragment fragment = null;
        switch (pos) {

            case 0:
                // With these fixed strings the first test fails and the second matches, so page 0
                // becomes a ZonesManagerFragment when the server is configured and a ZonesFragment
                // otherwise.
                if ("MusicPort".equalsIgnoreCase("Mirage")) {

                    log.trace("Getting hwcf for Mirage");
                    NavigationBrowser.setCurrentFragment(new ProgramsFragment());
                }

                else if ("MusicPort".equalsIgnoreCase("MusicPort")) {

                    log.trace("Getting hwcf for MusicPort");
                    NavigationBrowser.setCurrentFragment(NavigationBrowser.getClient().isServerConfigured() ? new ZonesManagerFragment()
                            : new ZonesFragment());
                }

                // Reads back what was just stored, so the browser's current fragment and the
                // returned page are the same object.
                fragment = NavigationBrowser.getCurrentFragment();
                break;

            case 1:
                log.trace("Getting npf");
                // Each call makes a new fragment and overwrites the browser's stored reference, so
                // that reference points at the page built most recently.
                NavigationBrowser.setNowPlayingFragment(new NowPlayingFragment());
                fragment = NavigationBrowser.getNowPlayingFragment();
                break;

            default:
                log.verbose("MAD - hasLegacyUI - " + NavigationBrowser.isOtherTabsShown());
                log.verbose("MAD - hasSmartUI - " + NavigationBrowser.isDefaultTabsShown());
                // Positions 2 to 7 are filled only when the default tabs are shown and the other
                // tabs are not; the opposite setting fills only position 2, with the browse list.
                // When both flags are equal, every position past 1 returns null.
                if (!NavigationBrowser.isOtherTabsShown() && NavigationBrowser.isDefaultTabsShown()) {

                    switch (pos) {
                        case 2:
                            log.trace("Getting qf");
                            NavigationBrowser.setQueueFragment(new QueueFragment());
                            fragment = NavigationBrowser.getQueueFragment();
                            break;

                        case 3:
                            log.trace("Getting mf");
                            NavigationBrowser.setMusicFragment(new MusicFragment());
                            fragment = NavigationBrowser.getMusicFragment();
                            break;

                        case 4:
                            log.trace("Getting rf");
                            NavigationBrowser.setRadioFragment(MusicMenuFragment.newInstance("Radio Tab"));
                            fragment = NavigationBrowser.getRadioFragment();
                            break;

                        case 5:
                            log.trace("Getting plf");
                            NavigationBrowser.setPlaylistsFragment(MusicMenuFragment.newInstance("Playlists Tab"));
                            fragment = NavigationBrowser.getPlaylistsFragment();
                            break;

                        case 6:
                            log.trace("Getting ff");
                            NavigationBrowser.setFavoritesFragment(MusicMenuFragment.newInstance("Favorites Tab"));
                            fragment = NavigationBrowser.getFavoritesFragment();
                            break;

                        case 7:
                            log.trace("Getting osf");
                            NavigationBrowser.setBrowseFragment(new BrowseListFragment());
                            fragment = NavigationBrowser.getBrowseFragment();
                            break;
                    }
                } else if (NavigationBrowser.isOtherTabsShown() && !NavigationBrowser.isDefaultTabsShown()) {

                    switch (pos) {
                        case 2:
                            log.trace("Getting osf");
                            NavigationBrowser.setBrowseFragment(new BrowseListFragment());
                            fragment = NavigationBrowser.getBrowseFragment();
                            break;
                    }
                }
                break;
        }
        return fragment;
    }

    @Override
    public int getItemPosition(Object object) {

        // Telling the pager that no page keeps its position makes each notifyDataSetChanged, such
        // as the one in ReconnectTask, rebuild the pages through getItem.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {

        return this.tabBar.getTabAt(position).getText();
    }
}
