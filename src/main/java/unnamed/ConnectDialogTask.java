/*
 * Builds and shows the spinner dialog for one connection attempt; ServerConnectThread posts it to
 * the UI thread with runOnUiThread. The dialog is kept on the browser so ConnectResultTask can
 * dismiss it later. Both listeners reach back through parent to set the connect thread's cancelled
 * flag.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.valvolio.client.R;

/**
 * Runnable class used to display the connect dialog and set up the cancel button
 *
 */
class ConnectDialogTask implements Runnable {
	final ServerConnectThread parent;	
	
	/**
	 * Constructor
	 * @param p ServerConnectThread that spawned this instance
	 */
	ConnectDialogTask(ServerConnectThread p) {
		parent = p;
	}
	
	/*
	 * (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		parent.logger.debug("[" + parent.threadId + "] - Displaying connecting dialog");
		
		parent.browser.progressDialog = new ProgressDialog(parent.browser);
		parent.browser.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		
		// Automatic attempts can be dismissed with the back key, which shuts the session down
		// through ConnectCancelListener. Manual attempts close only through the Cancel button.
		if (parent.automatic) {
			parent.browser.progressDialog.setCancelable(true);
			parent.browser.progressDialog.setMessage(parent.browser.getString(R.string.connecting_dialog_auto1) + " " +
					parent.server.getFriendlyName() + parent.browser.getString(R.string.connecting_dialog_auto2));
			parent.browser.progressDialog.setOnCancelListener(new ConnectCancelListener(this));
		} else {
			parent.browser.progressDialog.setCancelable(false);
			parent.browser.progressDialog.setMessage(parent.browser.getString(R.string.connecting_dialog) + " " + parent.server.getFriendlyName());
		}
		
		// Add the cancel button
		parent.browser.progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, parent.browser.getString(R.string.cancel),
				new CancelButtonListener(this));
		
		parent.browser.progressDialog.show();
		
		parent.logger.debug("[" + parent.threadId + "] - Trying to connect");
		
		return;
	}

}
