/*
 * Handles a tap on a list row's add button by passing the row's item to the shared client's
 * invokeItem with true.
 */
package unnamed;

import android.view.View;

import com.valvolio.client.Containers.MirageItemBase;

class AddItemClickListener implements View.OnClickListener
{
	final MirageListAdapter adapter;
	private final MirageItemBase item;
	AddItemClickListener(MirageListAdapter adapter, MirageItemBase item) { this.adapter = adapter; this.item = item; }

	public void onClick(View arg0) { MirageListAdapter.app.invokeItem(item, true); }

}
