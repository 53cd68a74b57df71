package com.valvolio.client;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.valvolio.client.activities.NavigationBrowser;
import com.valvolio.client.activities.ServerBrowser;
import com.actionbarsherlock.app.SherlockFragmentActivity;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import standin.MusicServer;
import unnamed.DeviceInfo;

/** Test helper: starts the app the way the launcher does, pumps its main looper, reads and draws its screen. */
public final class AppRun {

	private AppRun() {
	}

	public static void setWifi(boolean up) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo.State state = up ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED;
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				up ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, state));
	}

	/** The manifest's MAIN/LAUNCHER intent, resolved by the package manager. */
	public static Intent launcherIntent() {
		Context app = RuntimeEnvironment.getApplication();
		return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
	}

	public static <T extends Activity> ActivityController<T> launch(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup();
	}

	/**
	 * Runs the main looper, its clock kept in step with real time (so frames and delayed posts run),
	 * until the condition holds or the time is up; returns the condition.
	 */
	public static boolean pump(long millis, BooleanSupplier until) {
		long end = System.currentTimeMillis() + millis;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (until.getAsBoolean())
				return true;
			if (System.currentTimeMillis() > end)
				return false;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return until.getAsBoolean();
			}
		}
	}

	/** The action bar tabs, then each visible text of the screen, one a line. */
	public static String screenText(SherlockFragmentActivity activity) {
		StringBuilder out = new StringBuilder();
		ActionBar bar = activity.getSupportActionBar();
		for (int i = 0; i < bar.getTabCount(); i++)
			out.append(i == bar.getSelectedNavigationIndex() ? "[tab*] " : "[tab] ").append(bar.getTabAt(i).getText()).append('\n');
		texts(activity.getWindow().getDecorView(), out);
		return out.toString();
	}

	private static void texts(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new android.graphics.Rect()))
			return;
		if (view instanceof ListView)
			out.append("[list]\n");
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			out.append(((TextView) view).getText()).append('\n');
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				texts(((ViewGroup) view).getChildAt(i), out);
	}

	public static void screenshot(Activity activity, String path) throws java.io.IOException {
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream file = new FileOutputStream(path)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, file);
		}
	}

	/** Starts a stand-in on free ports (no mDNS). */
	public static MusicServer standIn(boolean zones) throws java.io.IOException {
		MusicServer server = new MusicServer(0, 0, 0);
		server.setZones(zones);
		server.start();
		return server;
	}

	/** The controller of the NavigationBrowser that connect opened last: to stop, restart or recreate it. */
	public static ActivityController<NavigationBrowser> navigation;

	/**
	 * Launches ServerBrowser, connects to the stand-in as tapping its row does (connectState),
	 * and opens the NavigationBrowser that the connect starts.
	 */
	public static NavigationBrowser connect(MusicServer server) {
		setWifi(false);
		ServerBrowser browser = launch(ServerBrowser.class, launcherIntent()).get();
		DeviceInfo info = new DeviceInfo("127.0.0.1");
		info.setPort(server.mmsPort());
		info.setWebPort(server.httpPort());
		info.setUuid("00000000-0000-0000-0000-000000000001");
		browser.connectState.notifyChangedWith(info);
		if (!pump(30000, () -> shadowOf(browser).peekNextStartedActivity() != null))
			throw new AssertionError("NavigationBrowser was not started");
		Intent intent = shadowOf(browser).getNextStartedActivity();
		navigation = launch(NavigationBrowser.class, intent);
		pump(300, () -> false);
		return navigation.get();
	}
}
