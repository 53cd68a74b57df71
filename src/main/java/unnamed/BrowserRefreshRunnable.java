/*
 * Wraps browser.refresh() as a Runnable so a refresh can be handed to anything that runs
 * Runnables.
 */
package unnamed;

import com.valvolio.client.activities.NavigationBrowser;

public class BrowserRefreshRunnable implements Runnable {
	
	final NavigationBrowser browser;

	public BrowserRefreshRunnable(NavigationBrowser browser) {
		this.browser = browser;
	}

	@Override
	public void run() {
		browser.refresh();
	}
}
