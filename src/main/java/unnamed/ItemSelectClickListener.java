/*
 * Handles a choice in the source picker: the chosen entry of the client's radioList is browsed as
 * a MirageItemBase, then the picker dialog closes.
 */
package unnamed;

import android.content.DialogInterface;

import com.valvolio.client.Containers.MirageItemBase;
import com.valvolio.client.activities.NavigationBrowser;

public class ItemSelectClickListener implements android.content.DialogInterface.OnClickListener {
	
	final NavigationBrowser browser;
	
	public ItemSelectClickListener(NavigationBrowser browser) {
		this.browser = browser;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// which must be a valid index into radioList, so the picker rows must line up with that
		// list one to one.
		NavigationBrowser.getClient().browseItem(
				(MirageItemBase) NavigationBrowser.getClient().radioList
						.get(which), null);
		NavigationBrowser.getSourcePickerDialogOf(browser).dismiss();
	}
}
