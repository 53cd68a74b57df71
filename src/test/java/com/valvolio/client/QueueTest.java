/*
 * Robolectric tests for the queue page. They read the queue fragment's rows, tap and remove rows,
 * and use the menu to clear the queue or jump to Now Playing. Each step is checked against the MMS
 * commands logged by the server and the queue it holds. list and noQueue look up the fragment by
 * type on every call, so they keep working after the page redraws. Row text is read only after
 * populateItems lays out the ListView's children.
 */
package com.valvolio.client;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.valvolio.client.activities.NavigationBrowser;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/** The Queue tab and the Clear queue / Now Playing menu items, over MMS. */
@RunWith(RobolectricTestRunner.class)
public class QueueTest extends StandInSession {
	private void openTab(int index) throws Exception {
		connect(false);
		tab(index);
	}

	private ListView list() {
		// findFirst().get() throws when no queue fragment is attached, so this is only called
		// after the tab is open.
		return (ListView) nav.getSupportFragmentManager().getFragments().stream()
				.filter(f -> f instanceof unnamed.QueueFragment).findFirst().get().getView().findViewById(android.R.id.list);
	}

	private View noQueue() {
		return nav.getSupportFragmentManager().getFragments().stream()
				.filter(f -> f instanceof unnamed.QueueFragment).findFirst().get().getView().findViewById(R.id.noQueue);
	}

	/** The rows on screen, "title / second line". */
	private String rows() {
		ListView list = list();
		// Robolectric does not lay out ListView children by itself; populateItems creates them so
		// getChildCount matches the adapter.
		shadowOf(list).populateItems();
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < list.getChildCount(); i++)
			out.append(((TextView) list.getChildAt(i).findViewById(R.id.text1)).getText()).append(" / ")
					.append(((TextView) list.getChildAt(i).findViewById(R.id.text2)).getText()).append('\n');
		return out.toString();
	}

	private void removeRow(int i, List<String> left) {
		ListView list = list();
		shadowOf(list).populateItems();
		list.getChildAt(i).findViewById(R.id.actionButton).performClick();
		// Rows are zero-based but the command is one-based: removing row 0 sends
		// RemoveNowPlayingItem 1.
		assertTrue(AppRun.pump(5000, () -> sent("RemoveNowPlayingItem " + (i + 1)) > 0 && server.queue("Player_A").equals(left)));
	}

	@Test(timeout = 60000)
	public void listsTheQueueJumpsRemovesAndShowsTheEmptyText() throws Exception {
		openTab(2);
		assertTrue(AppRun.pump(5000, () -> list().getAdapter() != null && list().getAdapter().getCount() == 3));
		assertEquals("Morning Light / Ana Reyes | 4:05\nBlue Hour / Ana Reyes | 3:32\nQuiet Street / Ana Reyes | 5:01\n", rows());
		assertEquals(View.GONE, noQueue().getVisibility());

		ListView list = list();
		// Tapping position 1 sends JumpToNowPlayingItem 2 and starts that track.
		list.performItemClick(list.getChildAt(1), 1, list.getAdapter().getItemId(1));
		assertTrue(AppRun.pump(5000, () -> sent("JumpToNowPlayingItem 2") == 1 && "Blue Hour".equals(server.state("MetaData1"))));
		assertEquals("Play", server.state("MediaControl"));

		removeRow(0, List.of("Blue Hour", "Quiet Street"));
		assertTrue(AppRun.pump(5000, () -> rows().equals("Blue Hour / Ana Reyes | 3:32\nQuiet Street / Ana Reyes | 5:01\n")));
		removeRow(1, List.of("Blue Hour"));
		assertTrue(AppRun.pump(5000, () -> list().getAdapter().getCount() == 1));
		removeRow(0, List.of());
		// Once the last item is removed, the list is hidden and the empty-queue text shows in its
		// place.
		assertTrue(AppRun.pump(5000, () -> noQueue().getVisibility() == View.VISIBLE && list().getVisibility() == View.GONE));
		assertEquals(nav.getString(R.string.noQueue), ((TextView) noQueue()).getText().toString());
	}

	@Test(timeout = 60000)
	public void menuClearsTheQueueAndGoesToNowPlaying() throws Exception {
		openTab(2);
		assertTrue(AppRun.pump(5000, () -> list().getAdapter() != null && list().getAdapter().getCount() == 3));
		ListView list = list();
		shadowOf(nav).clickMenuItem(R.id.clearqueue);
		// The queue is emptied off the UI thread; the list redraws its three rows before the posted
		// switch to the empty text has run
		for (long end = System.currentTimeMillis() + 5000; unnamed.AppUtils.getModel().queueList.size() > 0
				&& System.currentTimeMillis() < end; )
			Thread.sleep(20);
		// The model's queue is already empty while the list captured before the clear still holds
		// its three laid-out rows.
		assertEquals(0, unnamed.AppUtils.getModel().queueList.size());
		// rows(list) here is the inherited list-taking helper, not the rows() of this class.
		assertEquals(3, rows(list).size());
		assertTrue(AppRun.pump(5000, () -> sent("ClearNowPlaying") == 1 && server.queue("Player_A").isEmpty()));
		assertTrue(AppRun.pump(5000, () -> noQueue().getVisibility() == View.VISIBLE));

		shadowOf(nav).clickMenuItem(R.id.nowPlayingMenuOption);
		AppRun.pump(300, () -> false);
		// Now Playing is index 1 both in the action bar and in the pager.
		assertEquals(1, nav.getSupportActionBar().getSelectedNavigationIndex());
		assertEquals(1, NavigationBrowser.getPager(nav).getCurrentItem());
		// With the queue cleared, the page shows an empty title.
		assertTrue(AppRun.pump(5000, () -> ((TextView) nav.findViewById(R.id.metaData1)).getText().length() == 0));
	}
}
