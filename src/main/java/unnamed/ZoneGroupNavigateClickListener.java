/*
 * Opens the zone group dialog from a main-list row's image button; it is attached in the -2 case,
 * which zone groups take without their button attribute being parsed. The context must be a
 * NavigationBrowser.
 */
package unnamed;

import android.view.View;

import com.valvolio.client.Containers.MirageItemBase;
import com.valvolio.client.Containers.ZoneGroup;
import com.valvolio.client.activities.NavigationBrowser;

class ZoneGroupNavigateClickListener implements View.OnClickListener
{
	final MirageListAdapter adapter;
	private final MirageItemBase item;
	ZoneGroupNavigateClickListener(MirageListAdapter adapter, MirageItemBase item) { this.adapter = adapter; this.item = item; }
	public void onClick(View view) { ((NavigationBrowser) adapter.context).showZoneGroupDialog((ZoneGroup)item); }

}
