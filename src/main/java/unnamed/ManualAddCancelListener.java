/*
 * Cancel handler for the manual-add dialog that just closes it, without reading any typed field.
 */
package unnamed;

import android.content.DialogInterface;

import com.valvolio.client.activities.ServerBrowser;

public class ManualAddCancelListener implements DialogInterface.OnClickListener {
	final ServerBrowser browser;

	public ManualAddCancelListener(ServerBrowser browser) {
		this.browser = browser;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		browser.manualAddDialog.dismiss();
	}
}
