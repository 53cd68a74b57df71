package unnamed;

import android.view.View;

import com.valvolio.client.Containers.MirageItemBase;

/**
 * Taps invoke this row's item with true, the on state.
 */
class ItemToggleOnListener implements View.OnClickListener {
	final ItemListAdapter adapter;
	private final MirageItemBase item;
	ItemToggleOnListener(ItemListAdapter adapter, MirageItemBase item) {
		this.adapter = adapter;
		this.item = item;
	}
	
	@Override
	public void onClick(View v) {
		ItemListAdapter.model.invokeItem(item, true);
	}
}
