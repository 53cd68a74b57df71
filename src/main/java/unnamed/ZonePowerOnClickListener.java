/*
 * Asks the server, through the adapter's shared static client, to power on the zone bound to a
 * row; it is attached when the zone's isOn attribute is not true.
 */
package unnamed;

import android.view.View;

import com.valvolio.client.Containers.MirageItemBase;

class ZonePowerOnClickListener implements View.OnClickListener
{
    final MirageListAdapter adapter;
    private final MirageItemBase item;

    ZonePowerOnClickListener(MirageListAdapter adapter, MirageItemBase item) { this.adapter = adapter; this.item = item; }

	public void onClick(View view) { MirageListAdapter.app.server.powerOn(item); }

}
