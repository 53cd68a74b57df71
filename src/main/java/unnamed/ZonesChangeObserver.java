/*
 * Posts the owner's programs refresh to the UI thread whenever the model's metaItemList notifies
 * its observers.
 */
package unnamed;

import java.util.Observable;
import java.util.Observer;

class ZonesChangeObserver implements Observer
{
    final ProgramsFragment owner;
    ZonesChangeObserver(ProgramsFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public void update(final Observable observable, final Object data)
    {
        owner.getActivity().runOnUiThread(owner.programsRefreshTask);
    }
}
