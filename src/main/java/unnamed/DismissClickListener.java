/*
 * Dialog button handler that closes the browser's disconnect dialog; the dialog and which
 * arguments are not used, so it always dismisses the dialog the browser holds.
 */
package unnamed;

import android.content.DialogInterface;

import com.valvolio.client.activities.NavigationBrowser;

public class DismissClickListener implements android.content.DialogInterface.OnClickListener {
	final NavigationBrowser browser;
	
	public DismissClickListener(NavigationBrowser browser) {
		this.browser = browser;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		NavigationBrowser.getDisconnectDialogOf(browser).dismiss();
	}	
}
