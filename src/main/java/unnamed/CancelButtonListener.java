/*
 * Handles the Cancel button on the connecting dialog.
 */
package unnamed;

import android.content.DialogInterface;

class CancelButtonListener implements DialogInterface.OnClickListener {
	final ConnectDialogTask parent;
	
	CancelButtonListener(ConnectDialogTask parent) {
		this.parent = parent;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		AppUtils.setModel(null);
		// The connect thread polls this flag, stops waiting and then shuts the session down.
		parent.parent.cancelled = true;
	}
}
