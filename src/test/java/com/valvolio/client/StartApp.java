package com.valvolio.client;

import com.valvolio.client.activities.ServerBrowser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import standin.MusicServer;

/**
 * The README's start command: the stand-in server beside the app, ServerBrowser launched from the
 * launcher intent; prints what the screen shows and saves a screenshot (-Dscreenshot=path).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		MusicServer server = new MusicServer(0, 0, 0);
		server.start();
		server.startMdns();
		try {
			AppRun.setWifi(true);
			ServerBrowser browser = AppRun.launch(ServerBrowser.class, AppRun.launcherIntent()).get();
			AppRun.pump(Long.getLong("wait", 20000), () -> browser.discoveredServers.size() > 0);
			AppRun.pump(1000, () -> false);
			System.out.println("----- screen -----\n" + AppRun.screenText(browser) + "------------------");
			AppRun.screenshot(browser, System.getProperty("screenshot", "screen.png"));
		} finally {
			server.stop();
		}
	}
}
