/*
 * Observer that queues a ServerInfoFetcher for the notified DeviceInfo with isNew false and
 * doAutoConnect true on the browser's pool.
 */
package unnamed;

import com.valvolio.client.activities.ServerBrowser;

import java.util.Observable;
import java.util.Observer;

public class ServerInfoObserver implements Observer {
	final ServerBrowser browser;

	public ServerInfoObserver(ServerBrowser browser) {
		this.browser = browser;
	}

	@Override
	public void update(Observable observable, Object data) {

		DeviceInfo server = (DeviceInfo) data;

		browser.threadPool.execute(new ServerInfoFetcher(browser, server, false,
				true));
	}
}
