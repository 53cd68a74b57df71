/*
 * Observer that treats its notification data as a DeviceInfo and posts a task to the UI thread
 * that shows the firmware-update dialog for it.
 */
package unnamed;

import com.valvolio.client.activities.ServerBrowser;

import java.util.Observable;
import java.util.Observer;

public class FirmwareUpdateObserver implements Observer {
	final ServerBrowser browser;

	public FirmwareUpdateObserver(ServerBrowser browser) {
		this.browser = browser;
	}

	@Override
	public void update(Observable observable, Object data) {

		DeviceInfo server = (DeviceInfo) data;

		browser.runOnUiThread(new FirmwareUpdateDialogTask(this, server));
	}
}
