/*
 * Observer that queues a ServerConnectThread on the browser's pool for the notified DeviceInfo,
 * passing false as its third argument.
 */
package unnamed;

import com.valvolio.client.activities.ServerBrowser;

import java.util.Observable;
import java.util.Observer;

public class ServerConnectObserver implements Observer {
	final ServerBrowser browser;

	public ServerConnectObserver(ServerBrowser browser) {
		this.browser = browser;
	}

	@Override
	public void update(Observable observable, Object data) {

		browser.threadPool.execute(new ServerConnectThread(browser,
				(DeviceInfo) data, false));
	}
}
