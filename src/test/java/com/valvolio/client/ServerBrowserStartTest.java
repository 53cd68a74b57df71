package com.valvolio.client;

import static org.junit.Assert.assertTrue;

import com.valvolio.client.activities.ServerBrowser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServerBrowserStartTest {

	@Test
	public void launcherShowsBothServerTabs() {
		AppRun.setWifi(false);
		ServerBrowser browser = AppRun.launch(ServerBrowser.class, AppRun.launcherIntent()).get();
		AppRun.pump(500, () -> false);
		String screen = AppRun.screenText(browser);
		System.out.println(screen);
		assertTrue(screen, screen.contains(browser.getString(R.string.avServers)));
		assertTrue(screen, screen.contains(browser.getString(R.string.serverHis)));
	}
}
