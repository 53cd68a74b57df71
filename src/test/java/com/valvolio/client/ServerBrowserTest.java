/*
 * Robolectric tests for ServerBrowser, the screen that discovers music servers, lists them on two
 * pages (available and history), adds one by hand and connects by starting NavigationBrowser. A
 * fresh MusicServer is started before each test and stopped after it. Every activity opened
 * through launch is recorded, so stopAll can release it and wait for its thread pool before the
 * static model and shared session are cleared. Tests act through menus, dialogs and rows as a user
 * would, then check toasts, dialog titles and messages, started intents, preferences, and the HTTP
 * and MMS lines the server received.
 */
package com.valvolio.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.valvolio.client.activities.NavigationBrowser;
import com.valvolio.client.activities.ServerBrowser;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.MusicServer;
import unnamed.AppUtils;
import unnamed.DeviceInfo;

/** ServerBrowser's jobs, run as a user runs them, against the stand-in music server. */
@RunWith(RobolectricTestRunner.class)
public class ServerBrowserTest {

	/**
	 * The device description path the server serves; tests count its fetches in the HTTP log.
	 */
	static final String DESCRIPTION = "/upnp/DevDesc/00000000-0000-0000-0000-000000000000.xml";

	MusicServer server;
	final List<ActivityController<ServerBrowser>> launched = new ArrayList<>();

	@Before
	public void startServer() throws Exception {
		server = new MusicServer(0, 0, 0);
		server.start();
	}

	@After
	public void stopAll() throws InterruptedException {
		for (ActivityController<ServerBrowser> c : launched) {
			c.get().releaseResources();
			// Each pool gets up to 5 s to finish after release, so no worker from one test runs
			// into the next.
			c.get().threadPool.awaitTermination(5, TimeUnit.SECONDS);
		}
		if (AppUtils.model != null)
			AppUtils.model.shutdown();
		// The model and the shared session are static, so they must be reset here or they carry
		// over into the next test.
		AppUtils.model = null;
		ServerBrowser.setSharedSession(null);
		server.stop();
	}

	ServerBrowser launch(boolean wifi) {
		// Wi-Fi is set before launch so the activity starts under that network state.
		AppRun.setWifi(wifi);
		ActivityController<ServerBrowser> c = AppRun.launch(ServerBrowser.class, AppRun.launcherIntent());
		launched.add(c);
		// Lets the activity's posted startup work run.
		AppRun.pump(300, () -> false);
		return c.get();
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	static AlertDialog dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d instanceof AlertDialog && d.isShowing() ? (AlertDialog) d : null;
	}

	static String message(AlertDialog d) {
		// String.valueOf turns a null message into the text "null" instead of throwing.
		return String.valueOf(shadowOf(d).getMessage());
	}

	/** The list of a tab's page (0 available servers, 1 history), as the pager adapter tagged it. */
	static ListView list(ServerBrowser browser, int tab) {
		// Pumps first so pending fragment transactions finish. The tag is the one
		// FragmentPagerAdapter gives its pages: android:switcher:<pager id>:<position>.
		AppRun.pump(100, () -> false);
		return ((android.support.v4.app.ListFragment) browser.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.discPager + ":" + tab)).getListView();
	}

	/** Each row of a list: its title and subtitle. */
	static List<String> rows(ListView list) {
		List<String> out = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++) {
			android.view.View row = list.getChildAt(i);
			out.add(((TextView) row.findViewById(android.R.id.text1)).getText() + " | "
					+ ((TextView) row.findViewById(android.R.id.text2)).getText());
		}
		return out;
	}

	/** Menu → Add server → types the host (and, when given, the web and control ports) → Add. */
	AlertDialog addByHand(ServerBrowser browser, String host, int webPort, int ctrlPort) {
		shadowOf(browser).clickMenuItem(R.id.add_server);
		AlertDialog add = dialog();
		assertNotNull("add dialog", add);
		((EditText) add.findViewById(R.id.response)).setText(host);
		// A webPort of 0 or less leaves the options box unchecked, so only the host is entered.
		if (webPort > 0) {
			((CheckBox) add.findViewById(R.id.options)).setChecked(true);
			((EditText) add.findViewById(R.id.option1)).setText(String.valueOf(webPort));
			((EditText) add.findViewById(R.id.option2)).setText(String.valueOf(ctrlPort));
		}
		click(add, DialogInterface.BUTTON_POSITIVE);
		return add;
	}

	/** Presses a dialog button; the dialog handles the press on the main looper. */
	static void click(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		AppRun.pump(100, () -> false);
	}

	/** Adds the stand-in by hand and waits for the result dialog. */
	AlertDialog addStandIn(ServerBrowser browser, int ctrlPort) {
		AlertDialog add = addByHand(browser, "127.0.0.1", server.httpPort(), ctrlPort);
		// The result is any showing AlertDialog other than the add dialog, awaited for up to 8 s.
		assertTrue("result dialog", AppRun.pump(8000, () -> dialog() != null && dialog() != add));
		return dialog();
	}

	/** Taps the first row of a tab's list. */
	static void tapRow(ServerBrowser browser, int tab) {
		ListView list = list(browser, tab);
		assertTrue(list.getChildCount() > 0);
		// Clicks position 0 with its row view and id, as the ListView does for a real tap.
		list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
	}

	/** Long-presses the first row of a tab's list, picks a context menu entry by its title; returns all titles. */
	static List<String> longPressRow(ServerBrowser browser, int tab, String entry) {
		ListView list = list(browser, tab);
		// The row's context menu shows as an AlertDialog whose list items are MenuItems.
		assertTrue(list.showContextMenuForChild(list.getChildAt(0)));
		AlertDialog menu = dialog();
		assertNotNull("context menu", menu);
		ListView items = menu.getListView();
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < items.getAdapter().getCount(); i++)
			titles.add(String.valueOf(((android.view.MenuItem) items.getAdapter().getItem(i)).getTitle()));
		assertTrue(titles.toString(), titles.contains(entry));
		// The entry is chosen by its index among the titles read above.
		shadowOf(items).performItemClick(titles.indexOf(entry));
		return titles;
	}

	/** Waits for the app to start NavigationBrowser and returns that intent. */
	static Intent awaitNavigation(ServerBrowser browser) {
		assertTrue("NavigationBrowser started", AppRun.pump(10000, () -> {
			Intent next = shadowOf(browser).peekNextStartedActivity();
			return next != null && NavigationBrowser.class.getName().equals(next.getComponent().getClassName());
		}));
		// peekNextStartedActivity leaves the intent recorded; once it matches,
		// getNextStartedActivity consumes and returns it.
		return shadowOf(browser).getNextStartedActivity();
	}

	/** The connecting dialog shown last (it may already be dismissed). */
	static ProgressDialog connectingDialog() {
		ProgressDialog found = null;
		// Walks every dialog shown so far and keeps the last ProgressDialog, so it is found even
		// after dismissal.
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d instanceof ProgressDialog)
				found = (ProgressDialog) d;
		assertNotNull("connecting dialog", found);
		return found;
	}

	/** Whether the available servers hold this stand-in (found by its web port). */
	boolean listed(ServerBrowser browser) {
		// Iterates while holding the list's own monitor, so changes made under that lock cannot
		// interleave with the scan.
		synchronized (browser.discoveredServers) {
			for (Object d : browser.discoveredServers.getItems())
				if (((DeviceInfo) d).getWebPort() == server.httpPort())
					return true;
		}
		return false;
	}

	List<String> mms() {
		return server.received("MMS");
	}

	@Test(timeout = 30000)
	public void rescanWithoutWifiStartsNothing() {
		ServerBrowser browser = launch(false);
		String screen = AppRun.screenText(browser);
		assertTrue(screen, screen.contains(browser.getString(R.string.avServers)));
		assertTrue(screen, screen.contains(browser.getString(R.string.serverHis)));
		// Adds the server by hand and declines to connect, which leaves one row on the available
		// page.
		click(addStandIn(browser, server.mmsPort()), DialogInterface.BUTTON_NEGATIVE);
		shadowOf(browser).clickMenuItem(R.id.rescan);
		assertEquals(browser.getString(R.string.server_discovery_req_wifi_msg), toast());
		AppRun.pump(500, () -> false);
		// A rescan would have cleared the list.
		assertEquals(1, rows(list(browser, 0)).size());
		// No mDNS service was created while Wi-Fi was off.
		assertNull(browser.jmDnsService);

		// Wi-Fi comes up after launch: now the rescan runs.
		AppRun.setWifi(true);
		shadowOf(browser).clickMenuItem(R.id.rescan);
		assertEquals(browser.getString(R.string.server_discovery_rescan_msg), toast());
		// With Wi-Fi on, the rescan creates the mDNS service.
		assertTrue(AppRun.pump(5000, () -> browser.jmDnsService != null));
	}

	@Test(timeout = 30000)
	public void deviceWithoutWifiAsksForWifiOnRescan() {
		// A device without Wi-Fi has no Wi-Fi network info at all.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
		ActivityController<ServerBrowser> c = AppRun.launch(ServerBrowser.class, AppRun.launcherIntent());
		launched.add(c);
		AppRun.pump(500, () -> false);
		shadowOf(c.get()).clickMenuItem(R.id.rescan);
		assertEquals(c.get().getString(R.string.server_discovery_req_wifi_msg), toast());
	}

	@Test(timeout = 30000)
	public void historyWithoutDatabaseSaysSo() {
		// The history database cannot be opened (its file is taken by a folder).
		assertTrue(RuntimeEnvironment.getApplication().getDatabasePath("mirage.db").mkdirs());
		launch(false);
		// The failure is reported as a toast with exactly this text.
		assertTrue(toast(), AppRun.pump(3000, () -> "Database issue".equals(toast())));
	}

	@Test(timeout = 30000)
	public void addByHandShowsResultWithConnect() {
		ServerBrowser browser = launch(false);
		// An empty host is refused with a toast, and a new add dialog with the first title
		// replaces the old one.
		AlertDialog add = addByHand(browser, "", 0, 0);
		assertEquals(browser.getString(R.string.manual_add_must_enter_address), toast());
		AlertDialog again = dialog();
		assertTrue(again != null && again != add);
		assertEquals(browser.getString(R.string.manualAddServerTitle1), shadowOf(again).getTitle().toString());
		again.dismiss();

		AlertDialog result = addStandIn(browser, server.mmsPort());
		assertEquals(browser.getString(R.string.manualAddServerTitle2), shadowOf(result).getTitle().toString());
		assertEquals("Found a server at 127.0.0.1.", message(result));
		assertEquals(browser.getString(R.string.manualAddConnect), result.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		click(result, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(result.isShowing());
		assertEquals(List.of("Stand-in Music Server | 127.0.0.1"), rows(list(browser, 0)));
		// Adding only fetches the description over HTTP; nothing goes out on MMS until a connect.
		assertTrue(mms().isEmpty());

		// Each element of the description lands in its own field, whole.
		DeviceInfo found = (DeviceInfo) browser.discoveredServers.get(0);
		assertEquals("Stand-in Music Server", found.getFriendlyName());
		assertEquals("urn:schemas-upnp-org:device:MediaServer:1", found.getDeviceType());
		assertEquals("Stand-in", found.getVendor());
		assertEquals("Multi-room music & radio server stand-in", found.getModelDescription());
		// The serial number field holds the server's MMS port.
		assertEquals(String.valueOf(server.mmsPort()), found.getSerialNumber());
		assertEquals("MCS Stand-in", found.getModelName());
		assertEquals("http://127.0.0.1:" + server.httpPort() + "/", found.getManufacturerUrl());
		assertEquals("3.2", found.getSoftwareVersion());
	}

	@Test(timeout = 40000)
	public void tapRowConnectsAndOpensNavigation() {
		// A version the app cannot read as major.minor does not stop the connect.
		server.setVersion("3");
		ServerBrowser browser = launch(false);
		click(addStandIn(browser, server.mmsPort()), DialogInterface.BUTTON_NEGATIVE);
		tapRow(browser, 0);
		awaitNavigation(browser);
		ProgressDialog connecting = connectingDialog();
		assertEquals("Connecting to Stand-in Music Server", shadowOf(connecting).getMessage().toString());
		// The connect's preamble commands, checked as a set regardless of order.
		assertTrue(mms().toString(), mms().containsAll(List.of("SetClientType Android", "SetHost 127.0.0.1", "SubscribeEvents", "GetStatus")));
		String uuid = ((DeviceInfo) browser.discoveredServers.get(0)).getUuid();
		// The id is a lowercase UUID in 8-4-4-4-12 form, and it is saved as the lastServer
		// preference.
		assertTrue(uuid, uuid.matches("[0-9a-f]{8}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{12}"));
		assertEquals(uuid, browser.getSharedPreferences("MusicPort", 0).getString("lastServer", ""));
		// A successful connect adds the server to the history page.
		assertTrue(AppRun.pump(3000, () -> rows(list(browser, 1)).size() == 1));
		assertFalse(connecting.isShowing());
	}

	@Test(timeout = 60000)
	public void connectsAgainOnAPoolThreadThatConnectedBefore() {
		ServerBrowser browser = launch(false);
		click(addStandIn(browser, server.mmsPort()), DialogInterface.BUTTON_NEGATIVE);
		// A single-thread pool makes the second connect run on the same thread as the first.
		browser.threadPool = java.util.concurrent.Executors.newSingleThreadExecutor();
		tapRow(browser, 0);
		awaitNavigation(browser);
		AppRun.pump(500, () -> false);
		// Shutting the model down ends the first session before the second tap.
		AppUtils.model.shutdown();
		tapRow(browser, 0);
		awaitNavigation(browser);
	}

	@Test(timeout = 40000)
	public void refusedConnectionShowsError() throws Exception {
		int closed;
		try (ServerSocket s = new ServerSocket(0)) {
			// The socket is closed when the try block ends, leaving a free port on which connects
			// are refused.
			closed = s.getLocalPort();
		}
		ServerBrowser browser = launch(false);
		click(addStandIn(browser, closed), DialogInterface.BUTTON_NEGATIVE);
		tapRow(browser, 0);
		String error = browser.getString(R.string.connecting_error);
		assertTrue(AppRun.pump(30000, () -> error.equals(toast())));
		assertFalse(connectingDialog().isShowing());
		assertNull(shadowOf(browser).getNextStartedActivity());
		// A failed connect stores no last server.
		assertEquals("", browser.getSharedPreferences("MusicPort", 0).getString("lastServer", ""));
	}

	@Test(timeout = 60000)
	public void historySavesConnectsAndDeletes() {
		ServerBrowser browser = launch(false);
		click(addStandIn(browser, server.mmsPort()), DialogInterface.BUTTON_NEGATIVE);
		longPressRow(browser, 0, browser.getString(R.string.save_for_later));
		assertEquals(browser.getString(R.string.save_server_to_history) + "127.0.0.1", toast());
		assertTrue(AppRun.pump(3000, () -> rows(list(browser, 1)).size() == 1));
		assertEquals(List.of("Stand-in Music Server | 127.0.0.1"), rows(list(browser, 1)));
		// discoveryHelper holds the saved history, which has one entry after the save.
		assertEquals(1, browser.discoveryHelper.getServers().size());

		// A tap fetches the description again (the firmware check), then connects.
		int fetched = server.received("HTTP").size();
		tapRow(browser, 1);
		awaitNavigation(browser);
		// More description fetches than before show the tap fetched it again.
		assertTrue(server.received("HTTP").size() > fetched);
		assertTrue(mms().contains("GetStatus"));
		AppRun.pump(500, () -> false);

		// History rows offer exactly two entries, connect and delete, in that order.
		assertEquals(List.of(browser.getString(R.string.manualAddConnect), browser.getString(R.string.delete)),
				longPressRow(browser, 1, browser.getString(R.string.delete)));
		assertTrue(AppRun.pump(3000, () -> rows(list(browser, 1)).isEmpty()));
		assertTrue(browser.discoveryHelper.getServers().isEmpty());
	}

	@Test(timeout = 60000)
	public void nextLaunchConnectsToLastServer() {
		ServerBrowser browser = launch(false);
		// Connects straight from the result dialog.
		click(addStandIn(browser, server.mmsPort()), DialogInterface.BUTTON_POSITIVE);
		awaitNavigation(browser);
		AppRun.pump(500, () -> false);
		// Each connect sends SubscribeEvents once in its preamble, so counting it counts connects.
		int preambles = Collections.frequency(mms(), "SubscribeEvents");
		// The user leaves the app; the next launch connects by itself.
		AppUtils.model.shutdown();
		AppUtils.model = null;
		// The first activity is destroyed before the next launch, as when the user leaves the app.
		launched.get(0).pause().stop().destroy();
		ServerBrowser next = launch(false);
		awaitNavigation(next);
		// The second launch connected once more without a tap, to the saved last server.
		assertEquals(preambles + 1, Collections.frequency(mms(), "SubscribeEvents"));

		// Nothing is found this run; the user deletes that server from the history, and the launch
		// after that stays on the server list.
		AppUtils.model.shutdown();
		AppUtils.model = null;
		assertTrue(AppRun.pump(3000, () -> rows(list(next, 1)).size() == 1));
		longPressRow(next, 1, next.getString(R.string.delete));
		assertTrue(AppRun.pump(3000, () -> rows(list(next, 1)).isEmpty()));
		launched.get(1).pause().stop().destroy();
		ServerBrowser third = launch(false);
		AppRun.pump(1000, () -> false);
		// With that entry deleted, the third launch starts nothing and sends no new preamble.
		assertNull(shadowOf(third).getNextStartedActivity());
		assertEquals(preambles + 1, Collections.frequency(mms(), "SubscribeEvents"));
	}

	@Test(timeout = 40000)
	public void legacyServerOffersFirmwareUpdate() {
		// With legacy set, tapping the row brings up a firmware-update dialog instead of
		// connecting.
		server.setLegacy(true);
		ServerBrowser browser = launch(false);
		click(addStandIn(browser, server.mmsPort()), DialogInterface.BUTTON_NEGATIVE);
		tapRow(browser, 0);
		assertTrue(AppRun.pump(3000, () -> dialog() != null));
		AlertDialog update = dialog();
		assertEquals(browser.getString(R.string.needsFirmwareUpdateTitle), shadowOf(update).getTitle().toString());
		click(update, DialogInterface.BUTTON_NEGATIVE);
		AppRun.pump(500, () -> false);
		assertFalse(update.isShowing());
		assertNull(shadowOf(browser).getNextStartedActivity());
		// Declining the update sends nothing on MMS.
		assertTrue(mms().isEmpty());

		tapRow(browser, 0);
		assertTrue(AppRun.pump(3000, () -> dialog() != null && dialog() != update));
		click(dialog(), DialogInterface.BUTTON_POSITIVE);
		Intent view = shadowOf(browser).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		// Accepting opens the server's software page with ACTION_VIEW; still nothing goes out on
		// MMS.
		assertEquals("http://127.0.0.1/config/Software.aspx", view.getDataString());
		assertTrue(mms().isEmpty());
	}

	@Test(timeout = 30000)
	public void discoverListsStandInWithToast() throws Exception {
		ServerBrowser browser = launch(true);
		// The server comes up while the history tab shows: the app announces it with a toast.
		browser.getSupportActionBar().setSelectedNavigationItem(1);
		server.startMdns();
		// The toast is the host followed by the discovery message part.
		String found = "127.0.0.1" + browser.getString(R.string.server_discovery_alert_part);
		assertTrue(toast(), AppRun.pump(15000, () -> found.equals(toast()) && listed(browser)));
		// Discovered rows carry the mDNS name and the address in the subtitle.
		String row = "Stand-in Music Server | standin-music-server - 127.0.0.1";
		assertTrue(AppRun.pump(1000, () -> rows(list(browser, 0)).contains(row)));

		// Rescan: the list is cleared and filled again from a fresh discovery.
		int fetched = Collections.frequency(server.received("HTTP"), DESCRIPTION);
		// Discovery has already fetched the description, so a higher count later proves the rescan
		// fetched it again.
		assertTrue(fetched > 0);
		shadowOf(browser).clickMenuItem(R.id.rescan);
		assertEquals(browser.getString(R.string.server_discovery_rescan_msg), toast());
		// The rescan first empties the list before discovery refills it.
		assertTrue(AppRun.pump(5000, () -> browser.discoveredServers.size() == 0));
		assertTrue(AppRun.pump(15000, () -> listed(browser) && rows(list(browser, 0)).contains(row)));
		assertTrue(Collections.frequency(server.received("HTTP"), DESCRIPTION) > fetched);
	}
}
