/*
 * Confirm handler for the manual-add dialog. A non-empty address becomes a new DeviceInfo,
 * optionally with web and control ports taken from text fields, and a ServerInfoFetcher for it is
 * queued with isNew true and auto-connect false. An empty address shows a long toast and reopens
 * the dialog.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.valvolio.client.R;
import com.valvolio.client.activities.ServerBrowser;

public class ManualAddListener implements DialogInterface.OnClickListener {
	final ServerBrowser browser;
	private final EditText addressField;
	private final CheckBox detailsCheckBox;
	private final EditText webPortText;
	private final EditText ctrlPortText;

	public ManualAddListener(ServerBrowser browser, EditText addressField,
			CheckBox detailsCheckBox, EditText webPortText, EditText ctrlPortText) {
		this.browser = browser;
		this.addressField = addressField;
		this.detailsCheckBox = detailsCheckBox;
		this.webPortText = webPortText;
		this.ctrlPortText = ctrlPortText;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		String addrText = addressField.getText().toString();

		// Only the exact empty string is refused, so an address made of spaces still passes.
		if (!"".equalsIgnoreCase(addrText)) {
			DeviceInfo server = new DeviceInfo(addrText);
			// Ports are set only when the details box is ticked; otherwise no port setter is
			// called.
			if (detailsCheckBox.isChecked()) {
				server.setWebPortFromString(webPortText.getText().toString());
				server.setPortFromString(ctrlPortText.getText().toString());
			}

			browser.threadPool.execute(new ServerInfoFetcher(browser, server,
					true, false));

			browser.manualAddDialog.dismiss();
		} else {
			Toast.makeText(browser.getBaseContext(),
					browser.getBaseContext().getText(R.string.manual_add_must_enter_address),
					Toast.LENGTH_LONG).show();
			// Reopening lets the user try again, since the dialog closes after a button press.
			browser.showManualAddDialog();
		}

	}
}
