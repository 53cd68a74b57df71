package com.valvolio.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.valvolio.client.activities.NavigationBrowser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;

import standin.MusicServer;

/** Base of the NavigationBrowser tests: the app connected to a stand-in, both closed after each test. */
public abstract class StandInSession {
	protected MusicServer server;
	protected NavigationBrowser nav;

	@After
	public void stop() {
		if (nav != null && !nav.isFinishing())
			nav.finish();
		if (server != null)
			server.stop();
	}

	/** Connects to a stand-in, with or without its zones side, through ServerBrowser. */
	protected void connect(boolean zones) throws Exception {
		server = AppRun.standIn(zones);
		nav = AppRun.connect(server);
	}

	/** Selects a tab on the action bar, as a tap on it does, and waits for its page. */
	protected void tab(int index) {
		nav.getSupportActionBar().getTabAt(index).select();
		assertTrue(AppRun.pump(5000, () -> NavigationBrowser.getPager(nav).getCurrentItem() == index));
	}

	/** How many times the stand-in received this MMS line. */
	protected int sent(String line) {
		return Collections.frequency(server.received("MMS"), line);
	}

	/** The first text of each row the list shows. */
	protected static List<String> rows(ListView list) {
		List<String> out = new ArrayList<>();
		ListAdapter a = list.getAdapter();
		for (int i = 0; a != null && i < a.getCount(); i++) {
			View row = a.getView(i, null, list);
			out.add(firstText(row));
		}
		return out;
	}

	protected static String firstText(View v) {
		if (v instanceof TextView)
			return ((TextView) v).getText().toString();
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				String t = firstText(((ViewGroup) v).getChildAt(i));
				if (t != null && !t.isEmpty())
					return t;
			}
		return null;
	}

	/** Waits until the list shows exactly these rows. */
	protected static ListView waitRows(java.util.function.Supplier<ListView> list, String... texts) {
		List<String> want = List.of(texts);
		if (!AppRun.pump(5000, () -> list.get() != null && rows(list.get()).equals(want)))
			assertEquals(want, list.get() == null ? null : rows(list.get()));
		return list.get();
	}

	protected static void tapRow(ListView list, String text) {
		int i = rows(list).indexOf(text);
		assertTrue(text + " not in " + rows(list), i >= 0);
		shadowOf(list).performItemClick(i);
	}
}
