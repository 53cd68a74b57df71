/*
 * Observer that, for DeviceInfo data only, posts a toast naming the discovered server to the UI
 * thread, unless the pager already shows page 0.
 */
package unnamed;

import com.valvolio.client.activities.ServerBrowser;

import java.util.Observable;
import java.util.Observer;

public class DiscoveryToastObserver implements Observer {
	final ServerBrowser browser;

	public DiscoveryToastObserver(ServerBrowser browser) {
		this.browser = browser;
	}

	@Override
	public void update(Observable observable, Object data) {
		if (data instanceof DeviceInfo) {
			DeviceInfo server = (DeviceInfo) data;

			if (browser.discoveryPager.getCurrentItem() != 0)
				browser.runOnUiThread(new DiscoveryToastTask(this, server));
		}
	}
}
