/*
 * Click handler that closes the ServerBrowser's firmwareUpdateDialog, ignoring which button was
 * pressed and closing that field's dialog rather than the one passed in.
 */
package unnamed;

import android.content.DialogInterface;

import com.valvolio.client.activities.ServerBrowser;

public class FirmwareUpdateCancelListener implements DialogInterface.OnClickListener {
	final ServerBrowser browser;

	public FirmwareUpdateCancelListener(ServerBrowser browser) {
		this.browser = browser;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		browser.firmwareUpdateDialog.dismiss();
	}
}
