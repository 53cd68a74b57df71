/*
 * A click listener bound to one item. Each click passes that item to sendItemAction on the static
 * app model held by MirageListAdapter.
 */
package unnamed;

import android.view.View;

import com.valvolio.client.Containers.MirageItemBase;

class ItemSingleActionListener implements View.OnClickListener {
	final MirageListAdapter adapter;
	private final MirageItemBase item;
	ItemSingleActionListener(MirageListAdapter adapter, MirageItemBase item) {
		this.adapter = adapter;
		this.item = item;
	}
	
	@Override
	public void onClick(View v) {
		MirageListAdapter.app.sendItemAction(item);
	}
}
