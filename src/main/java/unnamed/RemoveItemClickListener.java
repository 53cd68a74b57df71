/*
 * A click listener for a list row. For a Title, it removes the entry at the stored index from the
 * now-playing list. For any other item, it browses into that item with a null second argument.
 */
package unnamed;

import android.view.View;

import com.valvolio.client.Containers.MirageItemBase;
import com.valvolio.client.Containers.Title;

class RemoveItemClickListener implements View.OnClickListener {
	final MirageListAdapter adapter;
	private final MirageItemBase item;
	private final int index;
	
	RemoveItemClickListener(MirageListAdapter adapter, MirageItemBase item, int index) {
		this.adapter = adapter;
		this.item = item;
		this.index = index;
	}
	
	@Override
	public void onClick(View v) {
		if (item instanceof Title) {
			MirageListAdapter.app.removeNowPlayingItem(index);
		} else {
			MirageListAdapter.app.browseItem(item, null);
		}
	}
}
