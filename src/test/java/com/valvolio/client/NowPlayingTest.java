/*
 * Robolectric tests for the Now Playing page over the MMS text protocol. They read its text and
 * image views, press its controls and the hardware volume keys, and check that the server logged
 * each command and that the screen then shows the server's reported state. Each test first calls
 * open, which connects, selects tab 1 and waits until the first metadata line is filled. The
 * expect helper ties one action to one command: it counts the command's earlier sends, runs the
 * action, then polls until the count rises and the screen condition holds. The server also pushes
 * changes unprompted (service, state, gain mode), which tests use to check that the page follows.
 */
package com.valvolio.client;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.TextView;



import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/** Now Playing over MMS (no zones server): what it shows, each control, the hardware volume keys. */
@RunWith(RobolectricTestRunner.class)
public class NowPlayingTest extends StandInSession {
	/** Connects to a stand-in without zones and selects the Now Playing tab as a user does. */
	private void open() throws Exception {
		connect(false);
		tab(1);
		// A non-empty first line shows the initial status has reached the page before any field is
		// read.
		assertTrue(AppRun.pump(5000, () -> text(R.id.metaData1).length() > 0));
	}

	private String text(int id) {
		return ((TextView) nav.findViewById(id)).getText().toString();
	}

	private int image(int id) {
		// Uses Robolectric's shadow to get the resource id the drawable was made from, so icon
		// states compare against R.drawable constants.
		return shadowOf(((ImageView) nav.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/** Runs the action, then waits until the server got the command once more and the screen shows the result. */
	private void expect(String command, Runnable action, java.util.function.BooleanSupplier shown) {
		int before = sent(command);
		action.run();
		// The failure message carries the whole MMS log, to show what was sent instead.
		assertTrue(command + " not sent: " + server.received("MMS"), AppRun.pump(5000, () -> sent(command) > before));
		assertTrue(command + ": screen did not follow", AppRun.pump(5000, shown));
	}

	private void click(int id) {
		nav.findViewById(id).performClick();
	}

	private static void touch(View v, int action) {
		// Builds a single-pointer event at (1,1). It is recycled after dispatch because obtain
		// takes it from the platform's pool.
		MotionEvent e = MotionEvent.obtain(0, 0, action, 1, 1, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	@Test(timeout = 60000)
	public void showsThePlayingTitleAndFollowsPushes() throws Exception {
		open();
		// The server's session challenge (S, C) was answered
		assertTrue(server.received("MMS").stream().anyMatch(l -> l.matches("CR \\d+(,\\d+)*")));
		assertEquals("Morning Light", text(R.id.metaData1));
		assertEquals("Ana Reyes", text(R.id.metaData2));
		assertEquals("First Steps", text(R.id.metaData3));
		assertEquals("1 of 3", text(R.id.metaData4));
		assertEquals("00:00", text(R.id.trackTime));
		assertEquals("04:05", text(R.id.trackDuration));
		// The seek bar's maximum is the duration in seconds: 04:05 is 4*60+5 = 245.
		assertEquals(245, ((SeekBar) nav.findViewById(R.id.trackProgress)).getMax());
		// The displayed volume is twice the server's Volume value, so 40% means a server level of
		// 20.
		assertEquals("40%", text(R.id.mainVolVal));
		assertEquals(R.drawable.service_badge_blank, image(R.id.serviceBadge));
		assertEquals(R.drawable.play, image(R.id.PlayPause));
		String guid = server.state("NowPlayingGuid");
		assertTrue(AppRun.pump(5000, () -> ((ImageView) nav.findViewById(R.id.nowPlayingImage)).getDrawable() != null));
		// Album art is fetched over HTTP from /getart, with the now-playing guid as a query
		// parameter.
		assertTrue(server.received("HTTP").stream().anyMatch(u -> u.startsWith("/getart?") && u.contains("guid=" + guid)));

		// The server changes on its own: a new service, then playing (the time advances)
		server.setService("Pandora");
		assertTrue(AppRun.pump(5000, () -> image(R.id.serviceBadge) == R.drawable.service_badge_pandora));
		assertEquals(View.VISIBLE, nav.findViewById(R.id.rateUp).getVisibility());
		// Starting playback swaps in the pause icon, and the progress bar and time move off zero.
		expect("PlayPause", () -> click(R.id.PlayPause), () -> image(R.id.PlayPause) == R.drawable.pause
				&& ((SeekBar) nav.findViewById(R.id.trackProgress)).getProgress() > 0 && !text(R.id.trackTime).equals("00:00"));

		// A first line that is a label with nothing after its colon shows empty, also on the page a rotation builds
		server.pushState("MetaData1", "Title:");
		assertTrue(AppRun.pump(5000, () -> text(R.id.metaData1).isEmpty()));
		AppRun.navigation.recreate();
		// recreate builds a new activity, so nav must be fetched again; the old reference points
		// at the destroyed one.
		nav = AppRun.navigation.get();
		// The wait is on the second line because the first is expected to be empty, so an empty
		// first line alone cannot show the page is filled.
		assertTrue(AppRun.pump(5000, () -> nav.findViewById(R.id.metaData1) != null && text(R.id.metaData2).equals("Ana Reyes")));
		assertEquals("", text(R.id.metaData1));
	}

	@Test(timeout = 90000)
	public void eachControlSendsItsCommandAndShowsTheReportedState() throws Exception {
		open();
		// Skipping moves to the second track, and the position line follows from 1 of 3 to 2 of 3.
		expect("SkipNext", () -> click(R.id.skipNext), () -> text(R.id.metaData1).equals("Blue Hour") && text(R.id.metaData4).equals("2 of 3"));
		assertEquals("Blue Hour", server.state("MetaData1"));
		expect("SkipPrevious", () -> click(R.id.skipPrev), () -> text(R.id.metaData1).equals("Morning Light"));
		expect("Shuffle Toggle", () -> click(R.id.shuffle), () -> image(R.id.shuffle) == R.drawable.shuffle_on);
		expect("Repeat Toggle", () -> click(R.id.repeat), () -> image(R.id.repeat) == R.drawable.repeat_on);
		// Shuffle is still True on the server after the repeat toggle, so each toggle changes only
		// its own state.
		assertEquals("True", server.state("Shuffle"));
		expect("Scrobble Toggle", () -> click(R.id.scrobble), () -> image(R.id.scrobble) == R.drawable.scrobble_on);

		RatingBar stars = (RatingBar) nav.findViewById(R.id.ratingBar);
		assertEquals(View.VISIBLE, stars.getVisibility());
		// what RatingBar reports when the user drags it to four stars
		expect("SetStars 4", () -> stars.getOnRatingBarChangeListener().onRatingChanged(stars, 4f, true),
				() -> "4".equals(server.state("Stars")) && stars.getProgress() == 4);

		SeekBar progress = (SeekBar) nav.findViewById(R.id.trackProgress);
		// the user drags the progress bar to 1:40 and lets go
		expect("Seek 100", () -> {
			progress.setProgress(100);
			// Only the stop-tracking callback is fired after setProgress, as when a drag ends.
			shadowOf(progress).getOnSeekBarChangeListener().onStopTrackingTouch(progress);
		}, () -> text(R.id.trackTime).startsWith("01:4"));

		server.setService("Pandora");
		assertTrue(AppRun.pump(5000, () -> nav.findViewById(R.id.rateUp).getVisibility() == View.VISIBLE));
		ImageView up = (ImageView) nav.findViewById(R.id.rateUp), down = (ImageView) nav.findViewById(R.id.rateDown);
		// The thumbs state is the drawable's level: 1 selected, 0 not.
		expect("ThumbsUp", () -> up.performClick(), () -> up.getDrawable().getLevel() == 1);
		// Choosing thumbs down also clears thumbs up.
		expect("ThumbsDown", () -> down.performClick(), () -> down.getDrawable().getLevel() == 1 && up.getDrawable().getLevel() == 0);

		expect("Mute Toggle", () -> click(R.id.volMute), () -> image(R.id.volMute) == R.drawable.mute_on);

		// Volume up held: one step at once, then a step every 100 ms; only its own button lights
		View volUp = nav.findViewById(R.id.mainVolUp), volDown = nav.findViewById(R.id.mainVolDown);
		int ups = sent("VolumeUp");
		touch(volUp, MotionEvent.ACTION_DOWN);
		assertTrue(volUp.isPressed());
		assertFalse(volDown.isPressed());
		// Holds for up to 5 s, until at least four steps have gone out. The count is checked
		// through held below.
		AppRun.pump(5000, () -> sent("VolumeUp") >= ups + 4);
		touch(volUp, MotionEvent.ACTION_UP);
		assertFalse(volUp.isPressed());
		int held = sent("VolumeUp") - ups;
		assertTrue("held steps: " + held, held >= 4);
		AppRun.pump(500, () -> false);
		// After a 500 ms pause, at most one more step may have arrived, so the repeat must stop on
		// release.
		assertTrue("steps after release", sent("VolumeUp") - ups <= held + 1);
		// The display is the server level times two, rounded: for example, level 24 shows 48%.
		assertTrue(AppRun.pump(5000, () -> text(R.id.mainVolVal).equals(Math.round(Integer.parseInt(server.state("Volume")) * 2f) + "%")));
		// Starting from 20, four or more steps reach at least 24.
		assertTrue(Integer.parseInt(server.state("Volume")) >= 24);

		int level = Integer.parseInt(server.state("Volume"));
		expect("VolumeDown", () -> {
			touch(volDown, MotionEvent.ACTION_DOWN);
			assertTrue(volDown.isPressed());
			touch(volDown, MotionEvent.ACTION_UP);
		}, () -> text(R.id.mainVolVal).equals((level - 1) * 2 + "%"));

		// GainMode=Fixed: the volume controls are disabled and neither volume nor mute is sent
		server.setGainMode("Fixed");
		assertTrue(AppRun.pump(5000, () -> !volUp.isEnabled() && !volDown.isEnabled() && !nav.findViewById(R.id.volMute).isEnabled()));
		// Both counts are taken before the attempts, so any send would show as a difference.
		int mutes = sent("Mute Toggle"), before = sent("VolumeUp");
		click(R.id.volMute);
		touch(volUp, MotionEvent.ACTION_DOWN);
		touch(volUp, MotionEvent.ACTION_UP);
		// The hardware volume key is tried too, and it must not send either.
		nav.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		AppRun.pump(600, () -> false);
		assertEquals(mutes, sent("Mute Toggle"));
		assertEquals(before, sent("VolumeUp"));
		// The server level stays where the last down step left it.
		assertEquals(String.valueOf(level - 1), server.state("Volume"));
	}

	@Test(timeout = 60000)
	public void hardwareVolumeKeysStepTheServerVolume() throws Exception {
		open();
		expect("VolumeUp", () -> {
			// dispatchKeyEvent must return true for both the down and up events, meaning the
			// activity consumes the key.
			assertTrue(nav.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
			assertTrue(nav.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP)));
		}, () -> text(R.id.mainVolVal).equals("42%"));
		// Down and up together make exactly one VolumeUp, so the key's up event sends nothing.
		assertEquals(1, sent("VolumeUp"));
		expect("VolumeDown", () -> nav.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)),
				() -> text(R.id.mainVolVal).equals("40%"));
		// One step down returns the server to level 20.
		assertEquals("20", server.state("Volume"));
	}
}
