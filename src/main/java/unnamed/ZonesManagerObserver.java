/*
 * Reacts to a change in the zones list or in party mode by posting a new ZonesRefreshTask to the
 * owner's UI thread. With no activity attached, it only logs and posts nothing; the null-zones
 * warning is for diagnosis only.
 */
package unnamed;

import java.util.Observable;
import java.util.Observer;

class ZonesManagerObserver implements Observer
{
    final ZonesManagerFragment owner;
    ZonesManagerObserver(ZonesManagerFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public void update(final Observable observable, final Object data)
    {
        if (owner.getActivity() == null)
            owner.log.warn("NZMF - ZOU - getActivity was null");
        
        if (ZonesManagerFragment.controller.server.zones == null)
            owner.log.warn("NZMF - ZOU - MRADZones was null");	
        
        if (owner.getActivity() != null)
            owner.getActivity().runOnUiThread(new ZonesRefreshTask(this));
    }
}
