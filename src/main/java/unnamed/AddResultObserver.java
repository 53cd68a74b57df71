/*
 * Observer that takes its notification data as a DeviceInfo and posts a task to the UI thread,
 * where the browser shows the add-result dialog.
 */
package unnamed;

import com.valvolio.client.activities.ServerBrowser;

import java.util.Observable;
import java.util.Observer;

public class AddResultObserver implements Observer {
	final ServerBrowser browser;

	public AddResultObserver(ServerBrowser browser) {
		this.browser = browser;
	}

	@Override
	public void update(Observable observable, Object data) {

		DeviceInfo info = (DeviceInfo) data;

		browser.runOnUiThread(new AddResultDialogTask(this, info));
	}
}
