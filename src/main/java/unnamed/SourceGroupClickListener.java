/*
 * Opens the zone group dialog when a sources-list zone group row's button is tapped; the adapter's
 * context must be a NavigationBrowser and the item a ZoneGroup, as both are cast directly.
 */
package unnamed;

import android.view.View;

import com.valvolio.client.Containers.MirageItemBase;
import com.valvolio.client.Containers.ZoneGroup;
import com.valvolio.client.activities.NavigationBrowser;

class SourceGroupClickListener implements View.OnClickListener
{
	final SourcesListAdapter adapter;
	private final MirageItemBase item;
	
	SourceGroupClickListener(SourcesListAdapter adapter, MirageItemBase item) { this.adapter = adapter; this.item = item; }
	public void onClick(View view) { ((NavigationBrowser) adapter.context).showZoneGroupDialog((ZoneGroup)item); }

}
