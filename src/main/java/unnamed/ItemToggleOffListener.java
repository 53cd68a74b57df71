package unnamed;

import android.view.View;

import com.valvolio.client.Containers.MirageItemBase;

/**
 * Taps invoke this row's item with false, the off state.
 */
class ItemToggleOffListener implements View.OnClickListener {
	final ItemListAdapter adapter;
	private final MirageItemBase item;
	ItemToggleOffListener(ItemListAdapter adapter, MirageItemBase item) {
		this.adapter = adapter;
		this.item = item;
	}
	
	@Override
	public void onClick(View v) {
		ItemListAdapter.model.invokeItem(item, false);
	}
}
