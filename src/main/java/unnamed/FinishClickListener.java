/*
 * Dialog button handler that ends the browser activity with finish(); the dialog and which
 * arguments are not used.
 */
package unnamed;

import android.content.DialogInterface;

import com.valvolio.client.activities.NavigationBrowser;

public class FinishClickListener implements android.content.DialogInterface.OnClickListener {
	
	final NavigationBrowser browser;
	
	public FinishClickListener(NavigationBrowser browser) {
		this.browser = browser;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		browser.finish();
	}
}
