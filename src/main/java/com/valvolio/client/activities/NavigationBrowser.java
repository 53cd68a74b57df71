/*
 * Runs the main screen of a connected session. It keeps an action bar of tabs backed by a view
 * pager, with Zones (or Instances) and Now Playing at positions 0 and 1, followed by Queue, Music,
 * Radio, Playlists and Favorites when the music tabs are shown. onCreate takes the shared client
 * from AppUtils, builds the tabs through refreshTabs, and then subscribes a set of observer
 * objects to the client's and server's observable fields; onDestroy removes the same
 * subscriptions. The tab-switching methods swap between the full music set and a reduced two-tab
 * set, keeping the static defaultTabsShown and otherTabsShown flags in step with the server's
 * music-tabs and reduced-tabs flags. The client and the fragments sit in static fields, so other
 * classes reach them without this instance; finish clears those fields, shuts the client down and
 * returns to the server browser.
 */
package com.valvolio.client.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.valvolio.client.Containers.Zone;
import com.valvolio.client.Containers.ZoneGroup;
import com.valvolio.client.R;

import java.util.HashMap;

import unnamed.AppUtils;
import unnamed.ReconnectTaskObserver;
import unnamed.BooleanUpdateObserver;
import unnamed.BrowseListFragment;
import unnamed.SourcePickerObserver;
import unnamed.BrowserPageChangeListener;
import unnamed.BrowserRefreshRunnable;
import unnamed.BrowserTabListener;
import unnamed.BrowserTaskRunnable;
import unnamed.ClientHub;
import unnamed.ConnectionObserver;
import unnamed.CrashHandler;
import unnamed.DismissClickListener;
import unnamed.FinishClickListener;
import unnamed.ItemSelectClickListener;
import unnamed.KeyValuePair;
import unnamed.LibrarySection;
import unnamed.Logger;
import unnamed.MessageObserver;
import unnamed.MirageListAdapter;
import unnamed.MmsClient;
import unnamed.MusicFragment;
import unnamed.MusicMenuFragment;
import unnamed.NoOpObserver;
import unnamed.NoSourcesDialog;
import unnamed.NowPlayingFragment;
import unnamed.NsaObserver;
import unnamed.PageRemovalObserver;
import unnamed.QueueFragment;
import unnamed.RadioTabObserver;
import unnamed.ReconnectObserver;
import unnamed.RedrawObserver;
import unnamed.RefreshObserver;
import unnamed.ReloadObserver;
import unnamed.Screen;
import unnamed.ServerStatusObserver;
import unnamed.StatusKey;
import unnamed.StatusObserver;
import unnamed.TabPagerAdapter;
import unnamed.TabRedrawObserver;
import unnamed.TabSelectionListener;
import unnamed.TextObserver;
import unnamed.UpdateDispatchObserver;
import unnamed.UrlObserver;
import unnamed.ZoneGroupDialogFragment;
import unnamed.NoSourceZoneGroupObserver;
import unnamed.ZoneObserver;
import unnamed.ZoneSourceDialog;

/**
 * Main navigation activity holding the zones, now playing and music tabs
 */
public class NavigationBrowser extends SherlockFragmentActivity {
	/**
	 * reference to a browse fragment for the browser activity
	 */
	private static BrowseListFragment browseFragment;

	/**
	 * Used to determine if the default tabs are being displayed
	 */
	private static boolean defaultTabsShown = true;

	/**
	 * Used to determine if the reduced other tabs are being displayed
	 */
	private static boolean otherTabsShown = false;

	/**
	 * Static dialog references, so a later call can refresh or dismiss a dialog that an earlier
	 * call showed, whichever instance of this activity made that earlier call.
	 */
	private static ZoneGroupDialogFragment zoneGroupDialog;
	private static NoSourcesDialog noSourcesDialog;
	private static ZoneSourceDialog zoneSourceDialog;
	/**
	 * Shared client taken from AppUtils.getModel() in onCreate. finish shuts it down and sets it
	 * to null, and onDestroy checks for that null before unsubscribing.
	 */
	private static MmsClient client;
	private static SherlockFragment currentFragment;
	private static NowPlayingFragment nowPlayingFragment;
	private static QueueFragment queueFragment;

	private static MusicFragment musicFragment;
	/**
	 * Kept in fields so the static getters below can hand the shown dialogs to other classes.
	 */
	private AlertDialog sourcePickerDialog;
	private AlertDialog disconnectDialog;
	private AlertDialog.Builder disconnectDialogBuilder;
	private AlertDialog.Builder sourceDialogBuilder;
	private static MusicMenuFragment radioFragment;
	private static MusicMenuFragment playlistsFragment;
	private static MusicMenuFragment favoritesFragment;
	private static final Logger log = Logger.getLogger(NavigationBrowser.class.getSimpleName());
	/**
	 * Preferences file named "MusicPort", opened in private mode in onCreate.
	 */
	SharedPreferences preferences;
	private final Logger logger = Logger.getLogger(this.getClass().getSimpleName());

	/**
	 * One observer object per observable this activity listens to. onCreate builds each one with
	 * this activity, and onDestroy must pass the same instances to deleteObserver, so they are
	 * held in fields rather than created inline.
	 */
	private ServerStatusObserver serverStatusObserver;
	private StatusObserver statusObserver;
	private SourcePickerObserver sourcePickerObserver;
	private TextObserver textObserver;
	private UrlObserver urlObserver;
	private RadioTabObserver radioTabObserver;
	private NoOpObserver noOpObserver;
	private RedrawObserver redrawObserver;
	private TabRedrawObserver tabRedrawObserver;
	private UpdateDispatchObserver updateDispatchObserver;
	private NsaObserver nsaObserver;
	private RefreshObserver refreshObserver;
	private ReloadObserver reloadObserver;
	private BooleanUpdateObserver booleanUpdateObserver;
	private ConnectionObserver connectionObserver;
	private NoSourceZoneGroupObserver noSourceZoneGroupObserver;
	private ReconnectObserver reconnectObserver;
	private ReconnectTaskObserver reconnectTaskObserver;
	private MessageObserver messageObserver;
	private PageRemovalObserver pageRemovalObserver;
	private ZoneObserver zoneObserver;

	private ActionBar actionBar;
	private ViewPager viewPager;
	private TabPagerAdapter tabAdapter;
	private MenuItem actionsMenuItem;
	private ProgressDialog progressDialog;

	/**
	 * Stays -1 until setSelectedIndex stores a value; only the static accessors read or write it
	 * here.
	 */
	private int selectedIndex = -1;
	/**
	 * True while the other-sources tab sits last in the action bar. resetTabs clears it because it
	 * removes that tab along with the others past index 1.
	 */
	private boolean otherSourcesTabAdded = false;
	private boolean navigationReady = false;
	/**
	 * Set true only as the last step of onCreate, so the tab switches made before then skip
	 * notifyDataSetChanged.
	 */
	private boolean adapterReady = false;

	public HashMap<String, ClientHub> tabCache = new HashMap<String, ClientHub>();

	/**
	 * Handler for threading
	 */
	final Handler handler = new Handler();

	/**
	 * Runnable used internally to initiate operation
	 */
	public Runnable taskRunnable = new BrowserTaskRunnable(this);

	/**
	 * Runnable used internally to initiate refresh operation
	 */
	public Runnable refreshRunnable = new BrowserRefreshRunnable(this);

	/**
	 * These getters return whatever the static setters last stored: null before the first set and
	 * again after finish.
	 */
	public static MusicMenuFragment getFavoritesFragment() {
		return favoritesFragment;
	}

	public static MusicMenuFragment getRadioFragment() {
		return radioFragment;
	}

	public static QueueFragment getQueueFragment() {
		return queueFragment;
	}

	public static MusicFragment getMusicFragment() {
		return musicFragment;
	}

	public static BrowseListFragment getBrowseFragment() {
		return browseFragment;
	}

	/**
	 * Static accessors like this take the activity as an argument, which lets helper classes read
	 * and write its private fields without making them public.
	 */
	public static Logger getLogger(NavigationBrowser b) {
		return b.logger;
	}

	/**
	 * Setters overwrite a shared static reference, so the newest call wins across every instance
	 * of this activity.
	 */
	public static void setNowPlayingFragment(NowPlayingFragment f) {
		nowPlayingFragment = f;
	}

	public static void setBrowseFragment(BrowseListFragment f) {
		browseFragment = f;
	}

	public static void setQueueFragment(QueueFragment queue) {
		queueFragment = queue;
	}

	public static void setCurrentFragment(SherlockFragment currentFragment) {
		NavigationBrowser.currentFragment = currentFragment;
	}

	public static void setSelectedIndex(NavigationBrowser b, int selectedIndex) {
		b.selectedIndex = selectedIndex;
	}

	public static void setProgressDialog(NavigationBrowser b, ProgressDialog progressDialog) {
		b.progressDialog = progressDialog;
	}

	public static void setNavigationReady(NavigationBrowser b, boolean navigationReady) {
		b.navigationReady = navigationReady;
	}

	/**
	 * Clears the previous browse results, then maps the upper-cased table name to a LibrarySection
	 * and starts a browse. The name is passed to browse as given, so "albums" browses "albums",
	 * while QUEUE and RADIO use the fixed names "NowPlaying" and "RadioSources". A name with no
	 * matching constant makes valueOf throw IllegalArgumentException, which is only logged, so the
	 * results stay cleared and nothing is browsed. A section not listed in the switch also browses
	 * nothing. A null table throws a NullPointerException that is not caught.
	 */
	public static void openLibrary(String table) {
		try {
			client.browseResults.clear();
			LibrarySection sec = LibrarySection.valueOf(table.toUpperCase());
			switch (sec) {
				case PLAYLISTS:
				case FAVORITES:
					client.clearFilter(LibrarySection.LOCAL);
					client.browse(table);
					return;
				case ALBUMS:
					client.clearFilter(LibrarySection.LOCAL);
					client.browse(table);
					return;
				case ARTISTS:
					client.clearFilter(LibrarySection.LOCAL);
					client.browse(table);
					return;
				case COMPOSERS:
					client.clearFilter(LibrarySection.LOCAL);
					client.browse(table);
					return;
				case GENRES:
					client.clearFilter(LibrarySection.LOCAL);
					client.browse(table);
					return;
				case QUEUE:
					client.clearFilter(LibrarySection.LOCAL);
					client.browse("NowPlaying");
					return;
				case RADIO:
					// RADIO is the only case that clears the RADIO filter; every other case clears
					// LOCAL before browsing.
					client.clearFilter(LibrarySection.RADIO);
					client.browse("RadioSources");
					return;
			}
		} catch (IllegalArgumentException iaex) {
			log.debug(iaex.getMessage(), iaex);
		}
	}

	public static void setPlaylistsFragment(MusicMenuFragment fragment) {
		playlistsFragment = fragment;
	}

	public static void setMusicFragment(MusicFragment fragment) {
		musicFragment = fragment;
	}

	public static int getSelectedIndex(NavigationBrowser b) {
		return b.selectedIndex;
	}

	public static void setFavoritesFragment(MusicMenuFragment fragment) {
		favoritesFragment = fragment;
	}

	public static boolean isNavigationReady(NavigationBrowser b) {
		return b.navigationReady;
	}

	public static void setRadioFragment(MusicMenuFragment fragment) {
		radioFragment = fragment;
	}

	public static ViewPager getPager(NavigationBrowser b) {
		return b.viewPager;
	}

	public static ActionBar getActionBarOf(NavigationBrowser b) {
		return b.actionBar;
	}

	public static ServerStatusObserver getServerStatusObserverOf(NavigationBrowser b) {
		return b.serverStatusObserver;
	}

	public static StatusObserver getStatusObserverOf(NavigationBrowser b) {
		return b.statusObserver;
	}

	public static ProgressDialog getProgressDialogOf(NavigationBrowser b) {
		return b.progressDialog;
	}

	public static TabPagerAdapter getTabAdapterOf(NavigationBrowser b) {
		return b.tabAdapter;
	}

	public static MenuItem getActionsMenuItemOf(NavigationBrowser b) {
		return b.actionsMenuItem;
	}

	public static AlertDialog getDisconnectDialogOf(NavigationBrowser b) {
		return b.disconnectDialog;
	}

	public static AlertDialog getSourcePickerDialogOf(NavigationBrowser b) {
		return b.sourcePickerDialog;
	}

	/**
	 * Calls through the static field, so musicFragment must have been set first; finish sets it
	 * back to null.
	 */
	public static void refreshMusicFragment() {
		musicFragment.refresh();
	}

	public static NowPlayingFragment getNowPlayingFragment() {
		return nowPlayingFragment;
	}

	public static MmsClient getClient() {
		return client;
	}

	public static SherlockFragment getCurrentFragment() {
		return currentFragment;
	}

	public static boolean isOtherTabsShown() {
		return otherTabsShown;
	}

	public static boolean isDefaultTabsShown() {
		return defaultTabsShown;
	}

	public static MusicMenuFragment getPlaylistsFragment() {
		return playlistsFragment;
	}

	/**
	 * used to update the selected tab state
	 */
	public void refreshTabs() {
		if ("MusicPort".equalsIgnoreCase("Mirage")) {
			addProgramsTab();
		} else if ("MusicPort".equalsIgnoreCase("MusicPort")) {
			addZonesTab();
		}

		// Added second so it lands at index 1. selectLibraryTab, onOptionsItemSelected and the
		// page-1 checks in onUiUpdate and onCreateOptionsMenu all treat that position as Now
		// Playing, and resetTabs keeps only these first two tabs.
		addNowPlayingTab();

		if ("MusicPort".equalsIgnoreCase("MusicPort")) {
			// Music tabs are built when a configured server has an instance, or when no server is
			// configured at all. A configured server without an instance gets only the first two
			// tabs.
			if ((client.isServerConfigured() && client.server.hasInstance()) || !client.isServerConfigured()) {
				addMusicTabs();
			}
			// The static tab flags follow the tabs just built, not the previous session's.
			defaultTabsShown = client.server.isMusicTabsShown();
			otherTabsShown = !defaultTabsShown;
		} else if ("MusicPort".equalsIgnoreCase("Mirage")) {
			addMusicTabs();
		}

		// Tells the pager adapter that the tab set changed. This call does not wait for
		// adapterReady, which is still false when onCreate calls refreshTabs.
		tabAdapter.notifyDataSetChanged();
	}

	/**
	 * Called to display a dialog to configure all instances in a zone
	 *
	 * @param z source zone
	 */
	public void showZoneSourceDialog(Zone z) {
		// The server's sources flag acts as a once-only latch. The dialog is shown only while the
		// flag is false and the flag is set right after, so further calls do nothing until other
		// code clears it. The tag "nsfzf" identifies the dialog to the fragment manager.
		if (!client.server.isSourcesFlag()) {
			zoneSourceDialog = new ZoneSourceDialog();
			zoneSourceDialog.setZone(z);
			zoneSourceDialog.show(getSupportFragmentManager(), "nsfzf");
			client.server.setSourcesFlag(true);
		}
	}

	/**
	 * Called to display a dialog to configure all zones in a zone group
	 *
	 * @param z source zone group
	 */
	public void showZoneGroupDialog(ZoneGroup z) {
		// When the server already holds a zone group, the dialog is refreshed in place only if the
		// GUIDs match; a different group is ignored. Without a server zone group, each call
		// creates and shows a new dialog and replaces the static reference.
		if (client.server.hasZoneGroup()) {
			if (client.server.getZoneGroup().getGUID().equals(z.getGUID())) {
				zoneGroupDialog.refreshZoneGroup(z);
			}
		} else {
			zoneGroupDialog = new ZoneGroupDialogFragment();
			zoneGroupDialog.setZoneGroup(z);
			zoneGroupDialog.show(getSupportFragmentManager(), "zgdf");
		}
	}

	/**
	 * Called when the music mode has changed to adjust the displayed tabs
	 *
	 * @param isMusicSrc true if music source is selected
	 */
	public void onTabModeChanged(boolean isMusicSrc) {
		logger.verbose("MNT - IMS? - " + isMusicSrc);
		logger.verbose("MNT - AMI - WTF");

		// Fewer than three tabs means only the first two are up, so the music set is rebuilt on
		// top of them. With three or more, the set is already present and only the adapter is
		// notified.
		if (isMusicSrc) {
			logger.verbose("MNT - INMS");

			if (actionBar.getTabCount() < 3) {
				resetTabs();
				addMusicTabs();
				otherTabsShown = false;
				defaultTabsShown = true;
			}

			if (adapterReady)
				tabAdapter.notifyDataSetChanged();
		} else {
			logger.verbose("MNT - INMS");

			// More than two tabs means music tabs are present, so resetTabs trims the bar back to
			// the first two; a full set of seven tabs drops to two.
			if (actionBar.getTabCount() > 2) {
				resetTabs();
				defaultTabsShown = false;
				otherTabsShown = true;
			}

			if (adapterReady)
				tabAdapter.notifyDataSetChanged();
		}

		// Tab navigation mode is set again at the end of every call, whichever branch ran.
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
	}

	/**
	 * Called to update the UI with an update event
	 *
	 * @param dispatch dispatch flag of the update
	 * @param kvp      key/value pair of an update
	 */
	@SuppressLint("DefaultLocale")
	public void onUiUpdate(boolean dispatch, KeyValuePair kvp) {
		String key = kvp.getKey();
		String value = kvp.getValue();

		Boolean action = false;

		// Blank or whitespace-only keys are ignored. Other keys are upper-cased, so "contextMenu"
		// matches CONTEXTMENU, and a key with no StatusKey constant falls into the
		// IllegalArgumentException handler and is logged at info level.
		if (!key.trim().equals("")) {
			try {
				StatusKey uikey = StatusKey.valueOf(key.toUpperCase());

				switch (uikey) {
					case CONTEXTMENU:
						// Boolean.parseBoolean returns true only for "true" in any letter case, so
						// "1", "yes" or a null value all turn the actions item off.
						action = Boolean.parseBoolean(value);

						// On pager page 1 the actions item follows the value; on every other page
						// it is disabled regardless. This is the same rule onCreateOptionsMenu
						// applies when the menu is first built.
						if (viewPager.getCurrentItem() == 1) {
							logger.debug("DAM - UUI - Setting actions menu enabled on NOwPlaying page: " + action);

							actionsMenuItem.setEnabled(action);
						} else {
							if ("MusicPort".equalsIgnoreCase("MusicPort")) {
								logger.debug("DAM - UUI - Disabling actions menu on non-NowPlaying page for Musicport");

								actionsMenuItem.setEnabled(false);
							} else {
								logger.debug("DAM - UUI - Setting actions menu enabled on non-NowPlaying page: " + action);

								actionsMenuItem.setEnabled(action);
							}
						}
						break;

					default:
						break;
				}
			} catch (IllegalArgumentException iaex) {
				logger.info("Missing NB UI update event handler for: " + kvp.getKey() + ", " + kvp.getValue());
			} catch (NullPointerException npex) {
				logger.debug(npex.getMessage(), npex);
			}
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Volume keys are reported as handled on both press and release, so the default volume
		// handling does not see them. Only ACTION_DOWN, which repeats while the key is held, sends
		// a volume step: to the active zone when a server is configured, otherwise to the client.
		// All other keys go to the default dispatch.
		boolean handled = true;

		int action = event.getAction();

		switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_VOLUME_UP:
				if (action == KeyEvent.ACTION_DOWN) {
					if (client.isServerConfigured()) {
						client.server.volumeUp(client.server.getActiveZone());
					} else {
						client.volumeUp();
					}
				}
				break;

			case KeyEvent.KEYCODE_VOLUME_DOWN:
				if (action == KeyEvent.ACTION_DOWN) {
					if (client.isServerConfigured()) {
						client.server.volumeDown(client.server.getActiveZone());
					} else {
						client.volumeDown();
					}
				}
				break;

			default:
				handled = super.dispatchKeyEvent(event);

				break;
		}

		return handled;
	}

	/**
	 * Called to add a programs tab to the browser activity
	 */
	public void addProgramsTab() {
		// Appended at the end of the tab bar, unlike the queue tab, which is inserted at a fixed
		// index.
		ActionBar.Tab tab = actionBar.newTab().setText(R.string.programs)
																					.setTabListener(new TabSelectionListener(this,
																																						"Programs",
																																						viewPager));

		actionBar.addTab(tab);
	}

	/**
	 * Called to show the no sources dialog
	 *
	 * @param z source zone group
	 */
	public void showNoSourcesDialog(ZoneGroup z) {
		// Like showZoneSourceDialog, this sets the shown flag at once, so a second call before the
		// dialog's view exists refreshes it instead of stacking another. The flag may also be the
		// zone source dialog's, with no no-sources dialog to refresh.
		if (!client.server.isSourcesFlag()) {
			noSourcesDialog = new NoSourcesDialog();
			noSourcesDialog.setZoneGroup(z);
			noSourcesDialog.show(getSupportFragmentManager(), "nsaf");
			client.server.setSourcesFlag(true);
		} else if (noSourcesDialog != null) {
			noSourcesDialog.refreshZoneGroup(z);
		}
	}

	/**
	 * Called to show a toast message in the UI
	 *
	 * @param message text to display
	 */
	public void showToast(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Called to add the zones tab
	 */
	public void addZonesTab() {
		// Labelled Zones with a configured server and Instances without one; the listener gets the
		// matching page name together with the pager.
		ActionBar.Tab tab = client.isServerConfigured()
			? actionBar.newTab().setText(R.string.zones)
				.setTabListener(new TabSelectionListener(this, "Zones", viewPager))
			: actionBar.newTab().setText(R.string.instances)
				.setTabListener(new TabSelectionListener(this, "Instances", viewPager));

		actionBar.addTab(tab);
	}

	/**
	 * Called to select a tab from a screen name
	 *
	 * @param screenName name of screen type
	 */
	public void selectLibraryTab(String screenName) {
		// Only NOWPLAYING is handled, by selecting tab 1. Blank names do nothing, and names with
		// no Screen constant are logged at debug level.
		try {
			if (!"".equals(screenName.trim())) {
				Screen screen = Screen.valueOf(screenName.toUpperCase());

				switch (screen) {
					case NOWPLAYING:
						ActionBar.Tab nowPlayingTab = actionBar.getTabAt(1);
						actionBar.selectTab(nowPlayingTab);
						break;
				}
			}
		} catch (IllegalArgumentException iaex) {
			logger.debug(iaex.getMessage(), iaex);
		}
	}

	/**
	 * Called to add the now playing tab to the browser activity
	 */
	public void addNowPlayingTab() {
		ActionBar.Tab tab = actionBar.newTab().setText(R.string.now_playing)
																					.setTabListener(new TabSelectionListener(this,
																																						"Now Playing",
																																						viewPager));

		actionBar.addTab(tab);
	}

	/**
	 * Called to add the queue tab to the browser activity
	 */
	public void addQueueTab() {
		ActionBar.Tab tab = actionBar.newTab().setText(R.string.queue)
																					.setTabListener(new BrowserTabListener(this,
																																								"Queue",
																																								viewPager));

		// Inserted at index 2, right after the first two tabs, rather than appended, so the queue
		// keeps that place even if other tabs already exist.
		actionBar.addTab(tab, 2);
	}

	/**
	 * Called to add the other sources tab to the browser activity
	 */
	public void addOtherSourcesTab() {
		// Guarded by otherSourcesTabAdded, so a second call cannot add a duplicate tab.
		if (client.server.hasNonSmartSources() && !otherSourcesTabAdded) {
			if ("MusicPort".equalsIgnoreCase("Mirage")) {
				ActionBar.Tab tab = actionBar.newTab().setText(R.string.other_sources)
																							.setTabListener(new BrowserTabListener(this,
																																										"Other",
																																										viewPager));

				actionBar.addTab(tab);
				otherSourcesTabAdded = true;
			}
		}
	}

	@Override
	public void finish() {
		// super.finish runs first. Then the static fragment references are cleared so none
		// outlives the session, and the client is shut down before both it and AppUtils.model are
		// set to null. Starting ServerBrowser last returns the user to server selection.
		super.finish();

		currentFragment = null;
		nowPlayingFragment = null;
		queueFragment = null;
		musicFragment = null;
		radioFragment = null;
		playlistsFragment = null;
		favoritesFragment = null;
		browseFragment = null;

		client.shutdown();
		client = null;
		AppUtils.model = null;

		startActivity(new Intent(this, ServerBrowser.class));
	}

	/**
	 * Called to remove the sources tab
	 */
	public void removeOtherSourcesTab() {
		if (!client.server.hasNonSmartSources() && otherSourcesTabAdded && actionBar.getTabCount() > 2) {
			// Removes the last tab, relying on the other-sources tab being appended after all
			// others. The tab-count check keeps the first two tabs from being removed.
			ActionBar.Tab sourcesTab = actionBar.getTabAt(actionBar.getNavigationItemCount() - 1);
			actionBar.removeTab(sourcesTab);
			otherSourcesTabAdded = false;
		}
	}

	/**
	 * Called to add the music tabs to the browser activity
	 */
	public void addMusicTabs() {
		if (client == null) {
			logger.info("NPET - client is null");
		} else if (client.server == null) {
			logger.info("NPET - client.mrad is null");
		} else {
			logger.info("NPET - wtf");
		}

		// Marks the server as showing music tabs before adding them. resetTabs clears this flag
		// again, and switchToDefaultTabs reads it.
		client.server.setMusicTabsShown(true);
		// Queue goes in at index 2 first, and then Music, Radio, Playlists and Favorites are
		// appended. That gives positions 3 to 6, which onBackPressed switches on.
		addQueueTab();

		ActionBar.Tab musicTab = actionBar.newTab().setText(R.string.musicTab)
																					.setTabListener(new TabSelectionListener(this,
																																						"Music",
																																						viewPager));

		actionBar.addTab(musicTab);

		ActionBar.Tab radioTab = actionBar.newTab().setText(R.string.radio)
																					.setTabListener(new BrowserTabListener(this,
																																								"Radio",
																																								viewPager));

		actionBar.addTab(radioTab);

		ActionBar.Tab playlistsTab = actionBar.newTab().setText(R.string.playlists)
																					.setTabListener(new BrowserTabListener(this,
																																								"Playlists",
																																								viewPager));

		actionBar.addTab(playlistsTab);
		ActionBar.Tab favoritesTab = actionBar.newTab().setText(R.string.favorites)
																					.setTabListener(new BrowserTabListener(this,
																																								"Favorites",
																																								viewPager));

		actionBar.addTab(favoritesTab);

		// The other-sources tab comes last, and only if addOtherSourcesTab's conditions allow it.
		addOtherSourcesTab();
	}

	/**
	 * Called to reset the tabs on the browser activity, removing all but the
	 * zones and now playing tabs
	 */
	public void resetTabs() {
		// Selects tab 0 first when the pager is elsewhere, so the page on screen is not one of
		// those about to be removed.
		if (viewPager.getCurrentItem() != 0) {
			ActionBar.Tab zonesTab = actionBar.getTabAt(0);
			actionBar.selectTab(zonesTab);
		}

		// Each removal at index 2 shifts the next tab down into that slot. With seven tabs the
		// loop runs five times and stops at two.
		while (actionBar.getTabCount() > 2) {
			actionBar.removeTabAt(2);
		}

		// Both server flags end up false here, so a caller that needs one of them set must set it
		// after this call.
		client.server.setMusicTabsShown(false);
		client.server.setReducedTabsShown(false);

		otherSourcesTabAdded = false;
	}

	/**
	 * Runs the three checks in this order, and each reads flags that the earlier ones may have
	 * just written, so one call can pass through more than one switch. Changing the order changes
	 * which tab set is left.
	 */
	public void showTabsForState() {
		switchToDefaultTabs();
		switchToReducedTabs();
		restoreDefaultTabs();

		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
	}

	/**
	 * Add other sources tab based on current state of server
	 */
	public void updateOtherSourcesTab() {
		if ("MusicPort".equalsIgnoreCase("Mirage")) {
			if (client.server.hasNonSmartSources()) {
				if (!otherSourcesTabAdded) {
					addOtherSourcesTab();
				}
			} else {
				if (otherSourcesTabAdded) {
					removeOtherSourcesTab();
				}
			}
		} else {
			if (otherSourcesTabAdded) {
				removeOtherSourcesTab();
			}
		}
	}

	/**
	 * Called to switch from the reduced other tabs to the default tabs
	 */
	public void switchToDefaultTabs() {
		// Rebuilds the full set only when neither the static flag nor the server flag says the
		// music tabs are up. addMusicTabs sets the server flag, so a repeat call does nothing.
		if (!defaultTabsShown && !client.server.isMusicTabsShown()) {
			resetTabs();
			addMusicTabs();
			otherTabsShown = false;
			defaultTabsShown = true;

			if (adapterReady)
				tabAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Called to switch from the default tabs to the reduced other tabs
	 */
	public void switchToReducedTabs() {
		// Only a source without a music instance takes the reduced tabs (as in onTabModeChanged);
		// otherwise restoreDefaultTabs would rebuild them at once, resetting Now Playing.
		if (!otherTabsShown && !client.server.isReducedTabsShown() && !client.server.hasInstance()) {
			// resetTabs writes the server's reduced-tabs flag too, so it is false again after it.
			client.server.setReducedTabsShown(true);
			resetTabs();
			updateOtherSourcesTab();
			defaultTabsShown = false;
			otherTabsShown = true;

			if (adapterReady)
				tabAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Called when in the reduced other tabs to switch to the default tabs
	 */
	public void restoreDefaultTabs() {
		// Acts only when the reduced flag is clear, the server has an instance, and the static
		// flags still say reduced. The client's Now Playing state is reset before the tabs are
		// rebuilt.
		if (!client.server.isReducedTabsShown() && client.server.hasInstance() && otherTabsShown && !defaultTabsShown) {
			client.resetNowPlaying();
			resetTabs();
			addMusicTabs();
			otherTabsShown = false;
			defaultTabsShown = true;

			if (adapterReady)
				tabAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onBackPressed() {
		// Back is handled by pager position. Pages 0 and 1 ignore it. Page 3 steps back in the
		// music browse, or refreshes the music fragment when there is nothing to go back to. Pages
		// 4 to 6 call goBackOne. Page 2 and any other position also do nothing, and
		// super.onBackPressed is not called, so Back does not close the activity; leaving goes
		// through the exit menu item.
		switch (viewPager.getCurrentItem()) {
			case 0:
			case 1:
				break;

			case 3:
				if (client.canGoBack()) {
					client.goBackOne();
				} else {
					musicFragment.refresh();
				}
				break;

			case 4:
			case 5:
			case 6:
				client.goBackOne();
				break;
		}
	}

	/**
	 * Called when the activity is first created. This is where you should do all
	 * of your normal static set up: create views, bind data to lists, and so on.
	 * 
	 * @param savedInstanceState If the activity is being re-initialized after
	 *                           previously being shut down then this Bundle contains the data it most
	 *                           recently supplied in onSaveInstanceState(Bundle). Note: Otherwise it
	 *                           is null.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The content view comes first, since the findViewById call for the pager below needs the
		// layout inflated.
		this.setContentView(R.layout.navigation);

		// Set this as the default uncaught exception handler
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));

		// Get the model containing the core application
		client = AppUtils.getModel();

		// Setup the preferences
		preferences = getSharedPreferences("MusicPort", MODE_PRIVATE);
		preferences.getString("lastServer", "");

		// Initialize the action bar
		actionBar = getSupportActionBar();
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setTitle(R.string.app_name);

		// create the adapter
		tabAdapter = new TabPagerAdapter(getSupportFragmentManager());
		tabAdapter.setTabBar(actionBar);

		// Initialize the view pager
		viewPager = (ViewPager) findViewById(R.id.navPager);
		viewPager.setAdapter(tabAdapter);
		// Keeps one page on each side of the current page alive.
		viewPager.setOffscreenPageLimit(1);
		viewPager.setOnPageChangeListener(new BrowserPageChangeListener(this));

		// Tabs are built only after the pager and adapter exist, since each tab listener is handed
		// the pager.
		refreshTabs();

		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

		// Observers are created and subscribed after the tabs, so the action bar, pager and
		// adapter are in place before any observer can be called.
		serverStatusObserver = new ServerStatusObserver(this);
		statusObserver = new StatusObserver(this);
		sourcePickerObserver = new SourcePickerObserver(this);
		textObserver = new TextObserver(this);
		urlObserver = new UrlObserver(this);
		radioTabObserver = new RadioTabObserver(this);
		noOpObserver = new NoOpObserver(this);
		redrawObserver = new RedrawObserver(this);
		messageObserver = new MessageObserver(this);
		pageRemovalObserver = new PageRemovalObserver(this);
		tabRedrawObserver = new TabRedrawObserver(this);
		updateDispatchObserver = new UpdateDispatchObserver(this);
		nsaObserver = new NsaObserver(this);
		refreshObserver = new RefreshObserver(this);
		reloadObserver = new ReloadObserver(this);
		booleanUpdateObserver = new BooleanUpdateObserver(this);
		connectionObserver = new ConnectionObserver(this);
		noSourceZoneGroupObserver = new NoSourceZoneGroupObserver(this);
		reconnectObserver = new ReconnectObserver(this);
		reconnectTaskObserver = new ReconnectTaskObserver(this);
		zoneObserver = new ZoneObserver(this);

		client.stateStore.addObserver(serverStatusObserver);
		client.server.state.addObserver(statusObserver);
		client.radioList.addObserver(sourcePickerObserver);
		client.statusMessages.addObserver(textObserver);
		client.navigateRequested.addObserver(urlObserver);
		client.sourceChanged.addObserver(radioTabObserver);
		client.radioChanged.addObserver(noOpObserver);
		client.metaItemList.addObserver(redrawObserver);
		client.dialogRequested.addObserver(messageObserver);
		client.browseChanged.addObserver(pageRemovalObserver);
		client.server.muteListeners.addObserver(tabRedrawObserver);
		client.server.volumeListeners.addObserver(updateDispatchObserver);
		client.server.noSourcesChanged.addObserver(nsaObserver);
		client.server.errorListeners.addObserver(refreshObserver);
		client.server.partyListeners.addObserver(reloadObserver);
		client.server.sourceNameListeners.addObserver(booleanUpdateObserver);
		client.zoneGroupCommand.addObserver(noSourceZoneGroupObserver);
		client.server.reconnectTrigger.addObserver(reconnectObserver);
		client.server.reconnectTrigger.addObserver(connectionObserver);
		client.server.selectionListeners.addObserver(zoneObserver);
		// The reconnect task observer listens on both the client's and the server's reconnect
		// trigger, and onDestroy removes it from both.
		client.reconnectTrigger.addObserver(reconnectTaskObserver);
		client.server.reconnectTrigger.addObserver(reconnectTaskObserver);

		adapterReady = true;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		logger.debug("Main menu called");

		// The menu is stored in AppUtils before inflation, and the actions item is then looked up
		// through that stored reference.
		AppUtils.optionsMenu = menu;

		getSupportMenuInflater().inflate(R.menu.menu, menu);

		if (menu != null) {
			actionsMenuItem = AppUtils.optionsMenu.findItem(R.id.actions);

			if (actionsMenuItem != null && viewPager != null) {
				// Off pager page 1 the actions item starts disabled. On page 1 it follows
				// client.hasContextMenu(), the same split that onUiUpdate applies to later
				// updates.
				if ("MusicPort".equalsIgnoreCase("MusicPort") && (viewPager.getCurrentItem() != 1)) {
					actionsMenuItem.setEnabled(false);
				} else {
					actionsMenuItem.setEnabled(client.hasContextMenu());
				}
			} else {
				if (viewPager == null) {
					if ("MusicPort".equalsIgnoreCase("MusicPort")) {
						actionsMenuItem.setEnabled(false);
					} else {
						actionsMenuItem.setEnabled(client.hasContextMenu());
					}
				}
			}
		}

		// Returning true lets the menu be displayed.
		return true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// The shared client outlives this activity (a rotation builds a new one), so the observers
		// that onCreate added let go of it here. After finish the client is gone already.
		if (client != null) {
			client.stateStore.deleteObserver(serverStatusObserver);
			client.server.state.deleteObserver(statusObserver);
			client.radioList.deleteObserver(sourcePickerObserver);
			client.statusMessages.deleteObserver(textObserver);
			client.navigateRequested.deleteObserver(urlObserver);
			client.sourceChanged.deleteObserver(radioTabObserver);
			client.radioChanged.deleteObserver(noOpObserver);
			client.metaItemList.deleteObserver(redrawObserver);
			client.dialogRequested.deleteObserver(messageObserver);
			client.browseChanged.deleteObserver(pageRemovalObserver);
			client.server.muteListeners.deleteObserver(tabRedrawObserver);
			client.server.volumeListeners.deleteObserver(updateDispatchObserver);
			client.server.noSourcesChanged.deleteObserver(nsaObserver);
			client.server.errorListeners.deleteObserver(refreshObserver);
			client.server.partyListeners.deleteObserver(reloadObserver);
			client.server.sourceNameListeners.deleteObserver(booleanUpdateObserver);
			client.zoneGroupCommand.deleteObserver(noSourceZoneGroupObserver);
			client.server.reconnectTrigger.deleteObserver(reconnectObserver);
			client.server.reconnectTrigger.deleteObserver(connectionObserver);
			client.server.selectionListeners.deleteObserver(zoneObserver);
			client.reconnectTrigger.deleteObserver(reconnectTaskObserver);
			client.server.reconnectTrigger.deleteObserver(reconnectTaskObserver);
		}

		logger.info("Navigation browser destroyed");
	}

	@Override
	public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
		boolean result = true;

		switch (item.getItemId()) {
			case R.id.nowPlayingMenuOption:
				// Now Playing is always tab 1, as refreshTabs builds it.
				ActionBar.Tab nowPlayingTab = actionBar.getTabAt(1);
				actionBar.selectTab(nowPlayingTab);
				break;

			case R.id.actions:
				client.showContextMenu();
				break;

			case R.id.exit:
				this.showDisconnectDialog();
				break;

			case R.id.clearqueue:
				client.reset();
				break;

			default:
				// Ids not listed here fall back to the default handling, and its result is
				// returned.
				result = super.onOptionsItemSelected(item);
				break;
		}

		return result;
	}

	@Override
	public void onRestart() {
		super.onRestart();

		logger.verbose("Navigation browser restarted");
	}

	@Override
	public void onResume() {
		super.onResume();

		logger.verbose("Navigation browser resumed");
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The client's pending text is saved under "server" before the superclass saves its own
		// state.
		outState.putString("server", client.getPendingText());
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();

		logger.verbose("Navigation browser stopped");
	}

	public void showDisconnectDialog() {
		// A new builder is made on each call. The shown dialog is kept in disconnectDialog for
		// getDisconnectDialogOf, with FinishClickListener on OK and DismissClickListener on
		// Cancel.
		disconnectDialogBuilder = new AlertDialog.Builder(this);
		disconnectDialogBuilder.setTitle(R.string.confirmDisconnectTitle);
		disconnectDialogBuilder.setMessage(R.string.confirmDisconnectMessage);
		disconnectDialogBuilder.setPositiveButton(R.string.ok, new FinishClickListener(this));
		disconnectDialogBuilder.setNegativeButton(R.string.cancel, new DismissClickListener(this));

		disconnectDialog = disconnectDialogBuilder.show();
	}

	public void showSourcePicker() {
		sourceDialogBuilder = new AlertDialog.Builder(this);

		// The title is the radio list's "caption" setting, and the rows come from radioList itself
		// through the list adapter; the shown dialog is kept for getSourcePickerDialogOf.
		sourceDialogBuilder.setTitle(client.radioList.getSettingOrEmpty("caption"));
		sourceDialogBuilder.setAdapter(new MirageListAdapter(this,
																													android.R.layout.simple_list_item_1,
																													client.radioList,
																													false,
																													true),
																		new ItemSelectClickListener(this));

		sourcePickerDialog = sourceDialogBuilder.show();
	}

	public void dismissZoneGroupDialog() {
		// Does nothing when no zone group dialog has been created yet.
		if (zoneGroupDialog != null)
			zoneGroupDialog.dismiss();
	}

	public void updateZoneGroupsSlidingMenu() {
		logger.debug("updateZoneGroupsSlidingMenu called");
	}

	public void updateInstancesSlidingMenu() {
		logger.debug("updateInstancesSlidingMenu called");
	}

	/**
	 * Called to re-evaluate which tab set applies to the current state
	 */
	public void refresh() {
		showTabsForState();
	}

	/**
	 * Called to redraw after the instance list changes
	 */
	public void runTask() {
		updateInstancesSlidingMenu();
	}

	/**
	 * Called when the connection to the zone server goes up or down
	 */
	public void handleConnectionChange() {
		// The tab set is re-evaluated before the zone group menu update runs.
		showTabsForState();
		updateZoneGroupsSlidingMenu();
	}
}
