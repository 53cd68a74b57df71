/*
 * Robolectric tests drive the connected NavigationBrowser against a music server and check the
 * dialogs, toasts and navigation that the server's messages cause. Each test first calls
 * connect(false), then selects tab 1, which enables the Actions menu item. The helpers wait by
 * running the main looper through AppRun.pump with a condition and a limit in milliseconds.
 * actions and pickList spot a newly shown dialog by comparing it with the one that was latest
 * before the tap. Replies are checked in the lines the server logged on its MMS connection.
 */
package com.valvolio.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.actionbarsherlock.view.MenuItem;
import com.valvolio.client.activities.NavigationBrowser;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class ServerDialogsTest extends StandInSession {

	/** Taps Actions in the menu and waits for the server's pick list dialog, which it returns. */
	private AlertDialog actions(String... rows) {
		// The dialog that was latest before the tap is kept, so pickList can tell a new dialog
		// from an old one still reported as latest.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		nav.onOptionsItemSelected(NavigationBrowser.getActionsMenuItemOf(nav));
		return pickList(before, rows);
	}

	/** Waits for a new pick list dialog that shows these rows. */
	private AlertDialog pickList(AlertDialog before, String... rows) {
		// The dialog must be a different instance and be showing. If none appears within 5000 ms,
		// the assertion fails.
		assertTrue(AppRun.pump(5000, () -> ShadowAlertDialog.getLatestAlertDialog() != before
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing()));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("actions", shadowOf(dialog).getTitle().toString());
		// The rows are compared in order by the first text of each row, so extra, missing or
		// reordered entries fail.
		assertEquals(List.of(rows), rows(dialog.getListView()));
		return dialog;
	}

	private void pick(AlertDialog dialog, String row) {
		tapRow(dialog.getListView(), row);
		// The condition never holds, so this simply runs the looper for 200 ms, letting the pick
		// reach the server and any follow-up dialog appear.
		AppRun.pump(200, () -> false);
	}

	/** Waits for the server's message or input box to show and returns its dialog. */
	private Dialog hub(String caption) {
		// A dialog counts only once it is showing and holds the hubMessage view of the server's
		// message and input boxes.
		assertTrue(AppRun.pump(5000, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.hubMessage) != null));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(caption, shadowOf(dialog).getTitle().toString());
		return dialog;
	}

	private void closes(Dialog dialog) {
		assertTrue("dialog still open", AppRun.pump(5000, () -> !dialog.isShowing()));
	}

	private boolean received(String line) {
		// Polls the MMS log for up to 3000 ms and returns false instead of failing.
		return AppRun.pump(3000, () -> server.received("MMS").contains(line));
	}

	private static final String[] MENU = {"Save queue as playlist", "Clear queue", "Add playing item to favorites", "Play a playlist"};

	@Test(timeout = 90000)
	public void actionsMenuShowsPickListsAndAcknowledgesAPick() throws Exception {
		connect(false);
		MenuItem item = NavigationBrowser.getActionsMenuItemOf(nav);
		// The item starts disabled and becomes enabled after the switch to tab 1, so it is polled.
		assertFalse(item.isEnabled());
		tab(1);
		assertTrue(AppRun.pump(3000, item::isEnabled));
		AlertDialog menu = actions(MENU);
		assertTrue(received("AckButton CONTEXT"));
		pick(menu, "Play a playlist");
		// The menu closes as soon as a row is picked.
		assertFalse(menu.isShowing());
		// Passing the closed menu as before makes pickList wait for the second-level playlist
		// list, which is also titled actions.
		pick(pickList(menu, "Evening", "Road Trip"), "Road Trip");
		assertTrue(AppRun.pump(3000, () -> server.queue("Player_A").equals(List.of("Northbound", "Paper Kites", "Harbor Lights"))));
		// Two picks, the menu row and the playlist, give exactly two AckPickItem lines.
		assertEquals(2, server.received("MMS").stream().filter(l -> l.startsWith("AckPickItem ")).count());
	}

	@Test(timeout = 90000)
	public void serverDialogsToastsAndNavigation() throws Exception {
		connect(false);
		tab(1);
		pick(actions(MENU), "Save queue as playlist");
		Dialog box = hub("Save queue");
		assertEquals("Name of the new playlist", ((TextView) box.findViewById(R.id.hubMessage)).getText().toString());
		EditText input = (EditText) box.findViewById(R.id.hubInput);
		// The input box opens with the suggested name Queue 3, which the test overwrites.
		assertEquals("Queue 3", input.getText().toString());
		input.setText("Late Set");
		box.findViewById(R.id.hubOk).performClick();
		// OK sends the typed name in quotes.
		assertTrue(received("SaveQueueAs OK \"Late Set\""));
		closes(box);
		assertTrue(server.playlists().contains("Late Set"));
		assertTrue(AppRun.pump(3000, () -> "Saved 3 titles as Late Set".equals(ShadowToast.getTextOfLatestToast())));

		pick(actions(MENU), "Save queue as playlist");
		box = hub("Save queue");
		box.findViewById(R.id.hubCancel).performClick();
		// Cancel sends no name.
		assertTrue(received("SaveQueueAs CANCEL"));
		closes(box);
		// The count stays at 3, which includes Late Set saved above.
		assertEquals(3, server.playlists().size());

		pick(actions(MENU), "Clear queue");
		box = hub("Clear queue");
		assertEquals("Remove all 3 items queued on Player_A?", ((TextView) box.findViewById(R.id.hubMessage)).getText().toString());
		ViewGroup buttons = (ViewGroup) box.findViewById(R.id.hubButtons);
		List<String> texts = new ArrayList<>();
		for (int i = 0; i < buttons.getChildCount(); i++)
			texts.add(((Button) buttons.getChildAt(i)).getText().toString());
		assertEquals(List.of("Clear", "Keep"), texts);
		// A confirmation box shows the server-named buttons in hubButtons and hides the plain OK
		// button.
		assertEquals(View.GONE, box.findViewById(R.id.hubOk).getVisibility());
		// The first child is Clear, checked above.
		buttons.getChildAt(0).performClick();
		assertTrue(received("ClearQueueReply OK"));
		closes(box);
		assertTrue(server.queue("Player_A").isEmpty());

		server.statusMessage("Backup finished");
		assertTrue(AppRun.pump(3000, () -> "Backup finished".equals(ShadowToast.getTextOfLatestToast())));
		server.notification("Disk almost full");
		// Server notifications arrive as toasts prefixed with Server -.
		assertTrue(AppRun.pump(5000, () -> "Server - Disk almost full".equals(ShadowToast.getTextOfLatestToast())));
		// a second notification while the first poller waits for its next round starts no second poller
		int browsed = sent("BrowseNotifications");
		server.notification("Backup late");
		AppRun.pump(1500, () -> false);
		assertEquals(browsed, sent("BrowseNotifications"));

		// The screen turns: the rebuilt activity shows the next message once, the old one not at all
		AppRun.navigation.recreate();
		// recreate builds a new activity, so nav is refreshed; later steps and the base class
		// stop() use it.
		nav = AppRun.navigation.get();
		int toasts = ShadowToast.shownToastCount();
		server.statusMessage("Backup verified");
		assertTrue(AppRun.pump(3000, () -> "Backup verified".equals(ShadowToast.getTextOfLatestToast())));
		// The extra 300 ms gives a duplicate toast time to show, so the count check below would
		// catch it.
		AppRun.pump(300, () -> false);
		assertEquals(toasts + 1, ShadowToast.shownToastCount());

		tab(3);
		server.navigate("NowPlaying");
		// Starting from tab 3, the server's navigate request moves the selection to index 1.
		assertTrue(AppRun.pump(3000, () -> nav.getSupportActionBar().getSelectedNavigationIndex() == 1));
	}
}
