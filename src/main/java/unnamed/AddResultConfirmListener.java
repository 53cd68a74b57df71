/*
 * Confirm handler for the add-result dialog: it queues a connection attempt to the chosen server
 * on the browser's thread pool, then closes the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.valvolio.client.activities.ServerBrowser;

public class AddResultConfirmListener implements DialogInterface.OnClickListener {
	final ServerBrowser browser;
	private final DeviceInfo server;

	public AddResultConfirmListener(ServerBrowser browser, DeviceInfo server) {
		this.browser = browser;
		this.server = server;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		browser.threadPool.execute(new ServerConnectThread(browser, server,
				false));

		browser.addResultDialog.dismiss();
	}
}
