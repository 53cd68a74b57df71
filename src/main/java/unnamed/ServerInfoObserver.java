package unnamed;

import com.valvolio.client.activities.ServerBrowser;

import java.util.Observable;
import java.util.Observer;

/**
 * Fetches the description of each published server as an existing server, with auto-connect on.
 */
public class ServerInfoObserver implements Observer {
	final ServerBrowser browser;

	public ServerInfoObserver(ServerBrowser browser) {
		this.browser = browser;
	}

	@Override
	public void update(Observable observable, Object data) {

		DeviceInfo sli = (DeviceInfo) data;

		browser.threadPool.execute(new ServerInfoFetcher(browser, sli, false,
				true));
	}
}
