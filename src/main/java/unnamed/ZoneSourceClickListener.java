package unnamed;

import android.content.DialogInterface;

import com.valvolio.client.Containers.Source;

class ZoneSourceClickListener implements DialogInterface.OnClickListener
{
    final ZoneSourceDialog owner;

    ZoneSourceClickListener(ZoneSourceDialog owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // which is the clicked row. It indexes server.pendingSources directly, so the adapter rows must
        // keep the same order as that list.
        ZoneSourceDialog.controller.server.setZoneSource(owner.zone, (Source)ZoneSourceDialog.controller.server.pendingSources.get(which));
        ZoneSourceDialog.controller.server.setSourcesFlag(false);
        ZoneSourceDialog.controller.server.metaListeners.deleteObserver(owner.observer);
        owner.dismiss();
    }
}
