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
        // which is the clicked row. It indexes server.sources directly, so the adapter rows must
        // keep the same order as that list.
        ZoneSourceDialog.controller.server.setZoneSource(owner.zone, (Source)ZoneSourceDialog.controller.server.sources.get(which));
        ZoneSourceDialog.controller.server.setSourceSelectionActive(false);
        ZoneSourceDialog.controller.server.sourceObservable.deleteObserver(owner.observer);
        owner.dismiss();
    }
}
