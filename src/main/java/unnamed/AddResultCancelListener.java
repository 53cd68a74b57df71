/*
 * Dialog button handler that only closes the browser's add-result dialog, without acting on the
 * server it showed.
 */
package unnamed;

import android.content.DialogInterface;

import com.valvolio.client.activities.ServerBrowser;

public class AddResultCancelListener implements DialogInterface.OnClickListener {
	final ServerBrowser browser;

	public AddResultCancelListener(ServerBrowser browser) {
		this.browser = browser;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		browser.addResultDialog.dismiss();
	}
}
