/*
 * Robolectric tests that drive the library-style pages of the navigation activity (music, radio,
 * playlists, favorites and instances) with taps and Back presses. After each step they check what
 * the test server recorded and what the lists show. Each test connects through inherited helpers
 * (connect, tab, waitRows, tapRow), which work on the inherited server and nav fields. It then
 * polls with AppRun.pump until the expected rows or server state appear. Rows are found by their
 * text through row, and the list is fetched again after each tap because the page may swap in a
 * new list.
 */
package com.valvolio.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.valvolio.client.activities.NavigationBrowser;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.AppUtils;


@RunWith(RobolectricTestRunner.class)
public class LibraryTest extends StandInSession {

	/** The list of the fragment that the music page shows now. */
	private ListView musicList() {
		// Looks up the child page on every call, so a supplier passed to waitRows always sees
		// whichever fragment now sits in R.id.musicMenu. It yields null, through list, while that
		// fragment has no view yet.
		return list(NavigationBrowser.getMusicFragment().getChildFragmentManager().findFragmentById(R.id.musicMenu));
	}

	/** The laid-out row that shows this text. */
	static View row(ListView list, String text) {
		int i = rows(list).indexOf(text);
		assertTrue(text + " not in " + rows(list), i >= 0);
		// The index from rows(list) is an adapter position, but getChildAt counts only laid-out
		// children, hence the offset. For example, position 7 with first visible position 5 gives
		// child 2.
		return list.getChildAt(i - list.getFirstVisiblePosition());
	}

	static ListView list(Fragment f) {
		// Returning null instead of throwing lets a polling supplier keep waiting while the page
		// or its view is still being created.
		return f == null || f.getView() == null ? null : (ListView) f.getView().findViewById(android.R.id.list);
	}

	private int sentAt(String line) {
		// Waits up to 3000 ms for the line, then returns its last index in the MMS log, or -1 if
		// it never came. Comparing two such indexes checks the order of sends.
		AppRun.pump(3000, () -> server.received("MMS").contains(line));
		return server.received("MMS").lastIndexOf(line);
	}

	@Test(timeout = 90000)
	public void musicTabDrillsPlaysAndStepsBack() throws Exception {
		connect(false);
		tab(3);
		ListView list = waitRows(this::musicList, "Albums", "Artists", "Composers", "Genres", "Playlists");
		tapRow(list, "Artists");
		// The filter clear must reach the server before the artist browse, so its last position in
		// the log has to come earlier.
		assertTrue(sentAt("BrowseArtists") > sentAt("SetMusicFilter Clear"));
		list = waitRows(this::musicList, "Ana Reyes", "The Lamplighters", "Oskar Lind");
		tapRow(list, "Ana Reyes");
		list = waitRows(this::musicList, "First Steps", "Second Wind");
		tapRow(list, "First Steps");
		list = waitRows(this::musicList, "Morning Light", "Blue Hour", "Quiet Street");
		tapRow(list, "Blue Hour");
		assertTrue(AppRun.pump(5000, () -> "Blue Hour".equals(server.state("MetaData1"))));
		// Playing one track queues all three tracks of the list it was picked from, in list order.
		assertEquals(List.of("Morning Light", "Blue Hour", "Quiet Street"), server.queue("Player_A"));
		nav.onBackPressed();
		waitRows(this::musicList, "First Steps", "Second Wind", "Paper Kites", "Nocturnes");
		// The Back state follows the list, so the second press waits for it, as a user would
		assertTrue(AppRun.pump(3000, () -> !AppUtils.model.canGoBack()));
		nav.onBackPressed();
		waitRows(this::musicList, "Albums", "Artists", "Composers", "Genres", "Playlists");
		// The user leaves the app and comes back to the same screen
		AppRun.navigation.pause().stop().saveInstanceState(new Bundle());
		AppRun.navigation.restart().start().resume();
		// After the stop and restart the music page must still show its top level.
		waitRows(this::musicList, "Albums", "Artists", "Composers", "Genres", "Playlists");
		tab(1);
		// Now Playing still shows the track played before the pause, so the session outlived the
		// stop and restart.
		assertTrue(AppRun.pump(3000, () -> NavigationBrowser.getNowPlayingFragment().getView() != null && "Blue Hour".equals(
				((TextView) NavigationBrowser.getNowPlayingFragment().getView().findViewById(R.id.metaData1)).getText().toString())));
	}

	@Test(timeout = 90000)
	public void rowButtonsSendTheItemsCommands() throws Exception {
		// The server is built and given its row buttons before the app connects, unlike
		// connect(false) elsewhere, so those definitions exist from the first connection.
		server = AppRun.standIn(false);
		server.rowButton("Album", "7", null);
		server.rowButton("Artist", "8", null);
		server.rowButton("Favorite", "6", "RemoveFavorite");
		nav = AppRun.connect(server);
		tab(3);
		tapRow(waitRows(this::musicList, "Albums", "Artists", "Composers", "Genres", "Playlists"), "Albums");
		// A row's action button sends that item's command. For this album it replaces the queue
		// with exactly its two tracks.
		row(waitRows(this::musicList, "First Steps", "Second Wind", "Paper Kites", "Nocturnes"), "Nocturnes")
				.findViewById(R.id.actionButton).performClick();
		assertTrue(AppRun.pump(3000, () -> server.queue("Player_A").equals(List.of("Nocturne No. 1", "Nocturne No. 2"))));
		nav.onBackPressed();
		tapRow(waitRows(this::musicList, "Albums", "Artists", "Composers", "Genres", "Playlists"), "Artists");
		row(waitRows(this::musicList, "Ana Reyes", "The Lamplighters", "Oskar Lind"), "The Lamplighters")
				.findViewById(R.id.actionButton).performClick();
		// The artist's button turns shuffle on and adds the artist's tracks.
		assertTrue(AppRun.pump(3000, () -> "True".equals(server.state("Shuffle"))));
		// Only membership is checked, because with shuffle on the queue order is not fixed.
		assertTrue(server.queue("Player_A").containsAll(List.of("Paper Kites", "Northbound", "Static")));
		nav.onBackPressed();
		tapRow(waitRows(this::musicList, "Albums", "Artists", "Composers", "Genres", "Playlists"), "Playlists");
		View add = row(waitRows(this::musicList, "Evening", "Road Trip"), "Evening").findViewById(R.id.actionButton);
		// A long press replaces the queue with the playlist in order and leaves shuffle off.
		add.performLongClick();
		assertTrue(AppRun.pump(3000, () -> server.queue("Player_A").equals(List.of("Blue Hour", "Nocturne No. 1", "Late Train"))));
		assertEquals("False", server.state("Shuffle"));
		// A plain click on the same button turns shuffle on and keeps the three queued tracks.
		add.performClick();
		assertTrue(AppRun.pump(3000, () -> "True".equals(server.state("Shuffle"))));
		assertEquals(3, server.queue("Player_A").size());
		tab(6);
		row(waitRows(() -> list(NavigationBrowser.getFavoritesFragment()), "Blue Hour", "Paper Kites (album)", "Harbor Radio"),
				"Harbor Radio").findViewById(R.id.actionButton).performClick();
		// The favorites row button removes that entry from the server's favorites, leaving the
		// other two in order.
		assertTrue(AppRun.pump(3000, () -> server.favorites().equals(List.of("Blue Hour", "Paper Kites (album)"))));
	}

	@Test(timeout = 90000)
	public void radioTabPlaysAStation() throws Exception {
		connect(false);
		tab(4);
		// A supplier is used because the radio fragment and its list may be replaced after each
		// tap.
		java.util.function.Supplier<ListView> radio = () -> list(NavigationBrowser.getRadioFragment());
		tapRow(waitRows(radio, "Internet Radio", "Local Broadcasts"), "Internet Radio");
		tapRow(waitRows(radio, "Jazz", "News", "Classical"), "News");
		tapRow(waitRows(radio, "City News Talk"), "City News Talk");
		assertTrue(AppRun.pump(5000, () -> "City News Talk".equals(server.state("MetaData1"))));
		// Playing a station leaves the action bar on the radio tab, index 4.
		assertEquals(4, nav.getSupportActionBar().getSelectedNavigationIndex());
		nav.onBackPressed();
		// Back from the station list steps up one level, to the genre list.
		waitRows(radio, "Jazz", "News", "Classical");
	}

	@Test(timeout = 90000)
	public void playlistsAndFavoritesTabsListAndAFavoritePlays() throws Exception {
		connect(false);
		tab(5);
		tapRow(waitRows(() -> list(NavigationBrowser.getPlaylistsFragment()), "Evening", "Road Trip"), "Road Trip");
		// The playlist's tracks open in the same fragment, so the list is fetched through the
		// fragment again.
		waitRows(() -> list(NavigationBrowser.getPlaylistsFragment()), "Northbound", "Paper Kites", "Harbor Lights");
		tab(6);
		tapRow(waitRows(() -> list(NavigationBrowser.getFavoritesFragment()), "Blue Hour", "Paper Kites (album)", "Harbor Radio"),
				"Paper Kites (album)");
		// Tapping a favorite album queues its tracks in order and starts playback.
		assertTrue(AppRun.pump(5000, () -> server.queue("Player_A").equals(List.of("Paper Kites", "Northbound", "Static"))));
		assertEquals("Play", server.state("MediaControl"));
	}

	@Test(timeout = 90000)
	public void instancesTabPicksAnInstance() throws Exception {
		connect(false);
		tab(0);
		java.util.function.Supplier<ListView> zones = () -> {
			Fragment f = NavigationBrowser.getCurrentFragment();
			// The instances page keeps its rows in R.id.zonesList, not android.R.id.list.
			return f == null || f.getView() == null ? null : (ListView) f.getView().findViewById(R.id.zonesList);
		};
		ListView list = waitRows(zones, "Player_A", "Player_B");
		// Rows are CheckedTextViews, and the current instance is the checked one.
		assertTrue(((CheckedTextView) row(list, "Player_A")).isChecked());
		tapRow(list, "Player_B");
		assertTrue(sentAt("SetInstance Player_B") >= 0);
		// The list is fetched anew on every poll. The check must move: the new instance becomes
		// checked and the old one unchecked.
		assertTrue(AppRun.pump(3000, () -> ((CheckedTextView) row(zones.get(), "Player_B")).isChecked()
				&& !((CheckedTextView) row(zones.get(), "Player_A")).isChecked()));
	}
}
