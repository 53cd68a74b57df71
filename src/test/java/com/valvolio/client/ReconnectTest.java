/*
 * Robolectric tests for ending and losing a session: exiting from the menu, the server stopping
 * and starting again, a server that stays connected but silent, and Back on each tab. They watch
 * the app through its dialogs (an AlertDialog to confirm, a ProgressDialog while reconnecting),
 * through AppUtils.model, and through threads running the receiver classes' run methods. When a
 * session ends for good, the navigation activity finishes, the model is cleared and ServerBrowser
 * starts, which leftForServerBrowser checks in one place.
 */
package com.valvolio.client;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.valvolio.client.activities.NavigationBrowser;
import com.valvolio.client.activities.ServerBrowser;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppUtils;

/** Disconnect from the menu, losing and regaining the connection, and the Back key. */
@RunWith(RobolectricTestRunner.class)
public class ReconnectTest extends StandInSession {
	private void open(int index) throws Exception {
		connect(false);
		tab(index);
	}

	private String metaData1() {
		return ((TextView) nav.findViewById(R.id.metaData1)).getText().toString();
	}

	private static Dialog reconnecting() {
		Dialog d = ShadowDialog.getLatestDialog();
		// Only a showing ProgressDialog counts, so a dismissed dialog or any other kind reads as
		// none.
		return d instanceof ProgressDialog && d.isShowing() ? d : null;
	}

	/** How many threads are running this task. */
	private static int running(String task) {
		int n = 0;
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values())
			for (StackTraceElement frame : stack)
				if (frame.getClassName().equals(task) && frame.getMethodName().equals("run")) {
					n++;
					// The break stops at the first matching frame, so each thread counts once even
					// if run appears more than once in its stack.
					break;
				}
		return n;
	}

	private void leftForServerBrowser() {
		assertTrue(nav.isFinishing());
		assertNull(AppUtils.model);
		// getNextStartedActivity consumes the recorded intent, so this check can only be made once
		// per start.
		Intent next = shadowOf(nav).getNextStartedActivity();
		assertEquals(ServerBrowser.class.getName(), next.getComponent().getClassName());
	}

	@Test(timeout = 60000)
	public void exitAsksThenShutsTheSessionDown() throws Exception {
		open(1);
		shadowOf(nav).clickMenuItem(R.id.exit);
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(confirm.isShowing());
		assertEquals(nav.getString(R.string.confirmDisconnectTitle), shadowOf(confirm).getTitle().toString());
		confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		AppRun.pump(200, () -> false);
		assertFalse(confirm.isShowing());
		assertFalse(nav.isFinishing());
		// Declining leaves the session and the screen as they were.
		assertEquals("Morning Light", metaData1());

		shadowOf(nav).clickMenuItem(R.id.exit);
		confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppRun.pump(200, () -> false);
		leftForServerBrowser();
		// the session is closed: a command queued now never reaches the server
		int lines = server.received("MMS").size();
		// Waits 300 ms; the log length must not change during it.
		AppRun.pump(300, () -> false);
		assertEquals(lines, server.received("MMS").size());
	}

	@Test(timeout = 150000)
	public void lostConnectionReconnectsResyncsOrCancelsToServerBrowser() throws Exception {
		open(1);
		// While silent the server applies a skip but tells nobody; then it goes away.
		server.setSilent(true);
		nav.findViewById(R.id.skipNext).performClick();
		// The server state has moved on while the screen still shows the old title, as checked
		// below.
		assertTrue(AppRun.pump(5000, () -> "Blue Hour".equals(server.state("MetaData1"))));
		server.stop();
		// the closed stream ends the receiver at once
		assertTrue("receiver still running", AppRun.pump(3000, () -> running("unnamed.ReceiveTask") == 0));
		// The reconnecting dialog may take up to 30 s to appear.
		assertTrue("no reconnecting dialog", AppRun.pump(30000, () -> reconnecting() != null));
		Dialog dialog = reconnecting();
		// The cast holds because ProgressDialog is a subclass of AlertDialog.
		assertEquals(nav.getString(R.string.reconnecting_title), shadowOf((AlertDialog) dialog).getTitle().toString());
		assertEquals("Morning Light", metaData1());

		// Counted before the restart, so a request made by the resync shows as a rise.
		int statusAsks = sent("GetStatus");
		server.setSilent(false);
		server.start();
		assertTrue("dialog stayed", AppRun.pump(30000, () -> !dialog.isShowing()));
		assertTrue(AppRun.pump(5000, () -> "Blue Hour".equals(metaData1())));
		List<String> after = server.received("MMS");
		// Only lines since the latest SetClientType Android are kept, which is where the
		// reconnect's preamble begins.
		after = after.subList(after.lastIndexOf("SetClientType Android"), after.size());
		// the preamble asks once, the resync again
		assertTrue(after.toString(), Collections.frequency(after, "GetStatus") >= 2);
		assertTrue(sent("GetStatus") > statusAsks);
		// The queue listing is requested again as well.
		assertTrue(after.contains("BrowseNowPlaying"));
		assertFalse(nav.isFinishing());

		// Gone again: this time the user cancels the reconnecting dialog
		server.stop();
		// A new ProgressDialog instance must appear, not the first one shown again.
		assertTrue("no second reconnecting dialog", AppRun.pump(30000, () -> reconnecting() != null && reconnecting() != dialog));
		// Backing out of the reconnecting dialog abandons the session.
		reconnecting().onBackPressed();
		AppRun.pump(300, () -> false);
		leftForServerBrowser();
	}

	@Test(timeout = 120000)
	public void silentServerIsReconnectedWithOneReceiverForEachProtocol() throws Exception {
		// Connects with zones, so both an MMS and an MRAD receiver run.
		connect(true);
		// The server keeps both connections open but says nothing: the patrols give up on them and connect again.
		server.setSilent(true);
		// A second subscription on each protocol shows that both connections were made again.
		assertTrue("not connected again", AppRun.pump(40000, () -> sent("SubscribeEvents") >= 2
				&& Collections.frequency(server.received("MRAD"), "SubscribeEvents Smart") >= 2));
		server.setSilent(false);
		// Exactly one receiver per protocol must remain: the old ones must have ended and not kept
		// running beside the new.
		assertTrue(running("unnamed.ReceiveTask") + " MMS receivers, " + running("unnamed.MradReceiveTask") + " MRAD receivers",
				AppRun.pump(10000, () -> running("unnamed.ReceiveTask") == 1 && running("unnamed.MradReceiveTask") == 1));
		server.statusMessage("Back again");
		// A server status message shows as a toast, so events flow over the new connection.
		assertTrue(AppRun.pump(5000, () -> "Back again".equals(ShadowToast.getTextOfLatestToast())));
	}

	private ListView pageList(int tab) {
		// Tab 4 is radio, tab 5 playlists, and any other tab favorites.
		android.support.v4.app.Fragment f = tab == 4 ? NavigationBrowser.getRadioFragment()
				: tab == 5 ? NavigationBrowser.getPlaylistsFragment() : NavigationBrowser.getFavoritesFragment();
		return f == null || f.getView() == null ? null : (ListView) f.getView().findViewById(android.R.id.list);
	}

	@Test(timeout = 60000)
	public void backStepsUpInTheLibraryPagesAndNeverLeaves() throws Exception {
		open(5);
		ListView list = waitRows(() -> pageList(5), "Evening", "Road Trip");
		tapRow(list, "Evening");
		waitRows(() -> pageList(5), "Blue Hour", "Nocturne No. 1", "Late Train");
		// Inside a playlist, the model reports that Back can go up a level.
		assertTrue(AppRun.pump(5000, () -> AppUtils.model.canGoBack()));
		nav.onBackPressed();
		// Back sends Back 1 to the server instead of leaving the activity.
		assertTrue(AppRun.pump(5000, () -> server.received("MMS").contains("Back 1")));
		waitRows(() -> pageList(5), "Evening", "Road Trip");
		assertTrue(AppRun.pump(5000, () -> !AppUtils.model.canGoBack()));

		// at the top of every page Back sends nothing and the activity stays
		for (int tab : new int[] {6, 4, 3, 2, 1, 0}) {
			nav.getSupportActionBar().getTabAt(tab).select();
			AppRun.pump(300, () -> false);
			int lines = sent("Back 1");
			nav.onBackPressed();
			AppRun.pump(200, () -> false);
			// The count of Back 1 lines is unchanged and the activity is still alive.
			assertEquals(lines, sent("Back 1"));
			assertFalse(nav.isFinishing());
		}
	}
}
