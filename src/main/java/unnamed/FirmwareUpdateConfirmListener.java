/*
 * Confirm handler for the firmware-update dialog: it asks the browser to open the chosen server's
 * config page, then closes that dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.valvolio.client.activities.ServerBrowser;

public class FirmwareUpdateConfirmListener implements DialogInterface.OnClickListener {
	final ServerBrowser browser;
	private final DeviceInfo server;

	public FirmwareUpdateConfirmListener(ServerBrowser browser, DeviceInfo server) {
		this.browser = browser;
		this.server = server;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		browser.openConfigPage(server);

		browser.firmwareUpdateDialog.dismiss();
	}
}
