/*
 * Wraps browser.runTask() as a Runnable for anything that runs Runnables, such as a handler.
 */
package unnamed;

import com.valvolio.client.activities.NavigationBrowser;

public class BrowserTaskRunnable implements Runnable {
	
	final NavigationBrowser browser;

	public BrowserTaskRunnable(NavigationBrowser browser) {
		this.browser = browser;
	}

	@Override
	public void run() {
		browser.runTask();
	}
}
