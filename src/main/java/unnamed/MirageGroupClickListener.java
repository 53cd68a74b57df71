/*
 * Opens the zone group dialog when the button of any programs_listitem row is tapped; the
 * adapter's context must be a NavigationBrowser and the item a ZoneGroup, because both are cast
 * directly.
 */
package unnamed;

import android.view.View;

import com.valvolio.client.Containers.MirageItemBase;
import com.valvolio.client.Containers.ZoneGroup;
import com.valvolio.client.activities.NavigationBrowser;

class MirageGroupClickListener implements View.OnClickListener
{
	final MirageListAdapter adapter;
	private final MirageItemBase item;
	MirageGroupClickListener(MirageListAdapter adapter, MirageItemBase item) { this.adapter = adapter; this.item = item; }
	public void onClick(View arg0) {((NavigationBrowser) adapter.context).showZoneGroupDialog((ZoneGroup)item);}

}
