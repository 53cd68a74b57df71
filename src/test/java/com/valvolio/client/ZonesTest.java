/*
 * Robolectric tests drive the Zones tab and Now Playing over the MRAD connection of a server with
 * zones. Before each test, connect(true) runs and the list must show three zones. rows() renders
 * the zone list as a compact string such as Living Room*:Player A|Kitchen:off, and ui waits up to
 * 10 s for it or for other conditions. Each action is checked three ways: the command line logged
 * on the server's MRAD connection through got(), the server's own zone state, and what the screen
 * shows afterwards.
 */
package com.valvolio.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;


import com.valvolio.client.activities.ServerBrowser;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;


/** Zones over the MRAD connection, driven through the Zones tab and Now Playing against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ZonesTest extends StandInSession {
	/**
	 * This runs before each test; the stop() inherited from the base class closes the activity and
	 * the server afterwards.
	 */
	@Before
	public void open() throws Exception {
		connect(true);
		// The row string doubles as the failure message. At the start Living Room is checked and
		// plays Player A, and the other two zones are off.
		assertTrue(rows(), ui(() -> rows().equals("Living Room*:Player A|Kitchen:off|Patio:off")));
	}

	/** Pumps the main looper until cond holds (10 s at most). */
	static boolean ui(BooleanSupplier cond) {
		return AppRun.pump(10000, cond);
	}

	ListView zonesList() {
		return (ListView) nav.findViewById(R.id.zonesList);
	}

	/** Each zone row as name[*=checked]:source, or off when its source row is hidden. */
	String rows() {
		StringBuilder out = new StringBuilder();
		ListView list = zonesList();
		// Only the row views the ListView has laid out are read, not the adapter's full count. A
		// null list gives an empty string.
		for (int i = 0; list != null && i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			CheckedTextView name = row.findViewById(R.id.zoneNameSelIndicator);
			// A checked Living Room playing Player A becomes Living Room*:Player A, with rows
			// joined by a bar.
			out.append(i > 0 ? "|" : "").append(name.getText()).append(name.isChecked() ? "*" : "").append(':');
			out.append(row.findViewById(R.id.sourceSelGroup).getVisibility() == View.VISIBLE
					? ((TextView) row.findViewById(R.id.sourceSelCurSource)).getText() : "off");
		}
		return out.toString();
	}

	View row(int i) {
		return zonesList().getChildAt(i);
	}

	boolean got(String line) {
		// This reads the MRAD log once without waiting, so callers wrap it in ui.
		return server.received("MRAD").contains(line);
	}

	String guid(String zone) {
		// Zone commands name zones by the guid from the server's zone record, so expected lines
		// are built from it.
		return server.zone(zone).get("guid");
	}

	@Test
	public void zoneListShowsZonesAndTapSelectsOne() {
		ListView list = zonesList();
		// Clicks position 1, Kitchen, with its row view and adapter id, as a tap does.
		list.performItemClick(row(1), 1, list.getAdapter().getItemId(1));
		assertTrue(ui(() -> got("SetZone " + guid("Kitchen"))));
		assertTrue(rows(), ui(() -> rows().equals("Living Room:Player A|Kitchen*:off|Patio:off")));
		assertEquals("Zone_2", server.mradState("Zone_2", "ActiveZone"));
	}

	int icon(View view) {
		// The Robolectric shadow gives the resource id the drawable came from, so icons are
		// compared by id.
		return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
	}

	/** Taps a row's source button and picks the named source in the dialog that opens. */
	void pickSource(int row, String title, String source) {
		row(row).findViewById(R.id.sourceSelButton).performClick();
		pick(title, source);
	}

	/** Picks the named source in the source dialog that shows. */
	void pick(String title, String source) {
		assertTrue(ui(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()));
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(title, shadowOf(dialog).getTitle().toString());
		ListView list = dialog.getListView();
		StringBuilder names = new StringBuilder();
		int pick = -1;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each name is read from text1 of a freshly built view for that adapter position.
			String name = ((TextView) list.getAdapter().getView(i, null, list).findViewById(android.R.id.text1)).getText().toString();
			names.append(i > 0 ? "," : "").append(name);
			if (name.equals(source))
				pick = i;
		}
		// Every source dialog in these tests must offer the same four sources in this order.
		assertEquals("Player A,Player B,FM Tuner,Aux Input", names.toString());
		shadowOf(dialog).clickOnItem(pick);
		// Picking a source must close the dialog.
		assertTrue(ui(() -> !dialog.isShowing()));
	}

	String tabs() {
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < nav.getSupportActionBar().getTabCount(); i++)
			out.append(i > 0 ? "," : "").append(nav.getSupportActionBar().getTabAt(i).getText());
		return out.toString();
	}

	@Test
	public void powerButtonTogglesZoneAndIconFollows() {
		assertEquals(R.drawable.btn_zone_off_sel, icon(row(1).findViewById(R.id.zonePower)));
		row(1).findViewById(R.id.zonePower).performClick();
		assertTrue(ui(() -> got("Power Toggle " + guid("Kitchen"))));
		// Turning Kitchen on gives it source Player B, while Living Room stays the checked zone.
		assertTrue(rows(), ui(() -> rows().equals("Living Room*:Player A|Kitchen:Player B|Patio:off")));
		assertEquals(R.drawable.btn_zone_on_sel, icon(row(1).findViewById(R.id.zonePower)));
		assertEquals("True", server.zone("Kitchen").get("isOn"));
	}

	@Test
	public void sourceButtonPicksSourceForZone() {
		pickSource(0, "Choose a source for Living Room", "Aux Input");
		assertTrue(ui(() -> "Aux Input".equals(server.zone("Living Room").get("source"))));
		assertTrue(rows(), ui(() -> rows().startsWith("Living Room*:Aux Input|")));
		java.util.List<String> mrad = server.received("MRAD");
		int z = mrad.indexOf("SetZone " + guid("Living Room"));
		// The SetZone for Living Room must be followed at once by a SetSource, so the zone is
		// selected before its source changes.
		assertTrue(mrad.toString(), z >= 0 && mrad.get(z + 1).startsWith("SetSource "));
	}

	@Test
	public void sourceDialogStaysOpenThroughARotation() {
		row(0).findViewById(R.id.sourceSelButton).performClick();
		// The test only waits for some dialog to show before rotating; pick then checks its title
		// and rows.
		assertTrue(ui(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
		AppRun.navigation.recreate();
		nav = AppRun.navigation.get();
		// After the rotation, the source dialog must still be showing in the rebuilt activity,
		// with the same title and sources.
		pick("Choose a source for Living Room", "Aux Input");
		assertTrue(ui(() -> "Aux Input".equals(server.zone("Living Room").get("source"))));
		assertTrue(rows(), ui(() -> rows().startsWith("Living Room*:Aux Input|")));
	}

	@Test(timeout = 90000)
	public void zonesReconnectKeepsTheTabsAndTheQueue() {
		// After the server drops its zone clients, the test waits up to 40 s until GetStatus has
		// been logged twice, which takes the reconnect.
		server.dropZonesClients();
		assertTrue(AppRun.pump(40000, () -> java.util.Collections.frequency(server.received("MRAD"), "GetStatus") == 2));
		// The 2 s pause lets a late ClearNowPlaying arrive. None may come, the queue must keep its
		// 3 items and all tabs must stay.
		AppRun.pump(2000, () -> false);
		assertEquals(0, sent("ClearNowPlaying false"));
		assertEquals(3, server.queue("Player_A").size());
		assertEquals("Zones,Now Playing,Queue,Music,Radio,Playlists,Favorites", tabs());
	}

	@Test
	public void partyModeAndAllOff() {
		nav.findViewById(R.id.partyMode).performClick();
		assertTrue(ui(() -> got("PartyMode Toggle")));
		// In party mode the host is labelled (Host) and every zone plays Player A.
		assertTrue(rows(), ui(() -> rows().equals("Living Room (Host)*:Player A|Kitchen:Player A|Patio:Player A")));
		nav.findViewById(R.id.allOff).performClick();
		assertTrue(ui(() -> got("AllOff")));
		// All off hides every source, and Living Room stays checked.
		assertTrue(rows(), ui(() -> rows().equals("Living Room*:off|Kitchen:off|Patio:off")));
	}

	static MotionEvent touch(int action) {
		long t = SystemClock.uptimeMillis();
		// Down time and event time are equal, at position 0,0 with no meta state.
		return MotionEvent.obtain(t, t, action, 0, 0, 0);
	}

	void press(int id) {
		View button = nav.findViewById(id);
		// Sends a raw down and up pair instead of performClick, so the button gets it through its
		// touch handling.
		button.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN));
		button.dispatchTouchEvent(touch(MotionEvent.ACTION_UP));
	}

	@Test
	public void nowPlayingStepsAndMutesActiveZone() {
		nav.getSupportActionBar().setSelectedNavigationItem(1);
		TextView volume = (TextView) nav.findViewById(R.id.mainVolVal);
		assertTrue(ui(() -> "33%".equals(volume.getText().toString())));
		press(R.id.mainVolUp);
		// Each step moves the shown volume by 2 points: 33% up to 35%, then two steps down to 31%.
		assertTrue(ui(() -> got("VolumeUp Zone_1") && "35%".equals(volume.getText().toString())));
		press(R.id.mainVolDown);
		press(R.id.mainVolDown);
		assertTrue(ui(() -> "31%".equals(volume.getText().toString())));
		assertEquals("19", server.zone("Living Room").get("volume"));
		nav.findViewById(R.id.volMute).performClick();
		assertTrue(ui(() -> got("Mute Toggle Zone_1") && "True".equals(server.zone("Living Room").get("mute"))));
		assertTrue(ui(() -> icon(nav.findViewById(R.id.volMute)) == R.drawable.mute_on));
	}

	@Test
	public void tabSetFollowsSourceAndMmsFollowsInstance() {
		assertEquals("Zones,Now Playing,Queue,Music,Radio,Playlists,Favorites", tabs());
		pickSource(0, "Choose a source for Living Room", "FM Tuner");
		// The FM Tuner source cuts the tabs to Zones and Now Playing, and switching back to Player
		// B restores them.
		assertTrue(tabs(), ui(() -> tabs().equals("Zones,Now Playing")));
		assertTrue(rows(), ui(() -> rows().startsWith("Living Room*:FM Tuner|")));
		pickSource(0, "Choose a source for Living Room", "Player B");
		assertTrue(tabs(), ui(() -> tabs().equals("Zones,Now Playing,Queue,Music,Radio,Playlists,Favorites")));
		// Picking Player B also moves the MMS connection to that instance.
		assertTrue(ui(() -> server.received("MMS").contains("SetInstance Player_B")));
	}

	@Test
	public void nextServerAfterReducedTabsOpensItsQueue() throws Exception {
		pickSource(0, "Choose a source for Living Room", "FM Tuner");
		assertTrue(tabs(), ui(() -> tabs().equals("Zones,Now Playing")));
		// Exit, confirmed with the positive button, finishes the activity and starts
		// ServerBrowser. The old server is then stopped before a new connection.
		shadowOf(nav).clickMenuItem(R.id.exit);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(ui(() -> nav.isFinishing()));
		assertEquals(ServerBrowser.class.getName(), shadowOf(nav).getNextStartedActivity().getComponent().getClassName());
		server.stop();

		connect(false);
		tab(2);
		// The Queue fragment's list is null until the fragment exists, and waitRows keeps retrying
		// until its three rows show.
		waitRows(() -> (ListView) nav.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof unnamed.QueueFragment)
				.findFirst().map(f -> f.getView().findViewById(android.R.id.list)).orElse(null), "Morning Light", "Blue Hour", "Quiet Street");
	}
}
