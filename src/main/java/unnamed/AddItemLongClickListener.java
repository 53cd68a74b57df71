/*
 * Handles a long press on a row's add button by calling the shared client's invokeItem with false,
 * then reporting the press as not consumed.
 */
package unnamed;

import android.view.View;

import com.valvolio.client.Containers.MirageItemBase;

class AddItemLongClickListener implements View.OnLongClickListener
{
	final MirageListAdapter adapter;
	private final MirageItemBase item;
	AddItemLongClickListener(MirageListAdapter adapter, MirageItemBase item) { this.adapter = adapter; this.item = item; }
	public boolean onLongClick(View arg0) {
		MirageListAdapter.app.invokeItem(item, false);
		return false;			
	}
	
}
