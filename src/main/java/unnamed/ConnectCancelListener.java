/*
 * Handles cancelling of the automatic connect dialog, the only connecting dialog made cancelable.
 */
package unnamed;

import android.content.DialogInterface;

import com.valvolio.client.activities.ServerBrowser;

class ConnectCancelListener implements DialogInterface.OnCancelListener {
	final ConnectDialogTask parent;
	
	ConnectCancelListener(ConnectDialogTask task) {
		parent = task;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		ServerBrowser.getSharedSession().shutdown();
		
		// Lets the connect thread's wait loops end early.
		parent.parent.cancelled = true;
	}
}
