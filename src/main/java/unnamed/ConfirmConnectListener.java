package unnamed;

import android.content.DialogInterface;

import com.valvolio.client.activities.ServerBrowser;

/**
 * Accepts the firmware update dialog: opens the server's configuration page, then closes the
 * dialog.
 */
public class ConfirmConnectListener implements DialogInterface.OnClickListener {
	final ServerBrowser browser;
	private final DeviceInfo server;

	public ConfirmConnectListener(ServerBrowser browser, DeviceInfo server) {
		this.browser = browser;
		this.server = server;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		browser.openConfigPage(server);

		browser.firmwareUpdateDialog.dismiss();
	}
}
