/*
 * Observer that takes the notified DeviceInfo and queues a DatabaseTask for it, with code 0, on
 * the browser's thread pool.
 */
package unnamed;

import com.valvolio.client.activities.ServerBrowser;

import java.util.Observable;
import java.util.Observer;

public class HistoryRemoveObserver implements Observer {
	final ServerBrowser browser;

	public HistoryRemoveObserver(ServerBrowser browser) {
		this.browser = browser;
	}

	@Override
	public void update(Observable observable, Object data) {

		browser.threadPool.execute(new DatabaseTask(browser, (DeviceInfo) data,
				0));
	}
}
