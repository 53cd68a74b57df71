package unnamed;

import android.view.View;

import com.valvolio.client.Containers.MirageItemBase;

class ItemRemoveListener implements View.OnClickListener {
	final ItemListAdapter adapter;
	private final MirageItemBase item;
	ItemRemoveListener(ItemListAdapter adapter, MirageItemBase item) {
		this.adapter = adapter;
		this.item = item;
	}
	
	@Override
	public void onClick(View v) {
		MmsClient s = ItemListAdapter.model;
		// Removal goes straight to the server object rather than through a model method.
		s.server.removeItem(item);
	}
}
