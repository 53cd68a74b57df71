/*
 * Row button listener bound to one item when it is built. Each tap passes that same item to the
 * shared model through MirageListAdapter's static app field.
 */
package unnamed;

import android.view.View;

import com.valvolio.client.Containers.MirageItemBase;

/**
 * Taps invoke this row's item with true, shuffled.
 */
class ShuffleAllClickListener implements View.OnClickListener {
	final MirageListAdapter adapter;
	private final MirageItemBase item;
	ShuffleAllClickListener(MirageListAdapter adapter, MirageItemBase item) {
		this.adapter = adapter;
		this.item = item;
	}
	
	@Override
	public void onClick(View v) {
		MirageListAdapter.app.invokeItem(item, true);
	}
}
