/*
 * Posts the owner's zone-group refresh to the UI thread whenever the server's sourceStatus list
 * notifies its observers.
 */
package unnamed;

import java.util.Observable;
import java.util.Observer;

class ZoneGroupsObserver implements Observer
{
    final ProgramsFragment owner;
    ZoneGroupsObserver(ProgramsFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public void update(final Observable observable, final Object data)
    {
    	owner.getActivity().runOnUiThread(owner.zoneGroupsRefreshTask);
    }
}
