/*
 * Handles a tap on the zones list. It takes the zone at that position in server.zones, the list
 * the adapter is built over. It then tells the server to select it first as an item and then as
 * the current zone.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.valvolio.client.Containers.MirageItemBase;
import com.valvolio.client.Containers.Zone;

class ZonesManagerItemClickListener implements AdapterView.OnItemClickListener
{
    final ZonesManagerFragment owner;
    ZonesManagerItemClickListener(ZonesManagerFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public void onItemClick(final AdapterView adapterView, final View view, final int position, final long id)
    {
        owner.log.debug("NVZMF - ITEM " + position + " clicked");
        MirageItemBase zone = (MirageItemBase) ZonesManagerFragment.controller.server.zones.get(position);
        ZonesManagerFragment.controller.server.selectItem(zone);
        ZonesManagerFragment.controller.server.selectZone((Zone) zone);
    }
}
