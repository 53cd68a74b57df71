/*
 * Click listener bound to one list item. A tap hands that item to the static MirageListAdapter.app
 * rather than to the stored adapter instance.
 */
package unnamed;

import android.view.View;

import com.valvolio.client.Containers.MirageItemBase;

/**
 * Taps invoke this row's item with false, not shuffled.
 */
class AddAllClickListener implements View.OnClickListener {
	final MirageListAdapter adapter;
	private final MirageItemBase item;
	AddAllClickListener(MirageListAdapter adapter, MirageItemBase item) {
		this.adapter = adapter;
		this.item = item;
	}
	
	@Override
	public void onClick(View v) {
		MirageListAdapter.app.invokeItem(item, false);
	}
}
