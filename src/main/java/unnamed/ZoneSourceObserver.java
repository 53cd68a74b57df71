/*
 * On each server meta change, posts a new ZoneSourceRefreshTask to the UI thread of the owner
 * dialog's activity.
 */
package unnamed;

import java.util.Observable;
import java.util.Observer;

class ZoneSourceObserver implements Observer
{
    final ZoneSourceDialog owner;

    ZoneSourceObserver(ZoneSourceDialog owner)
    {
        this.owner = owner;
    }

    @Override
    public void update(Observable observable, Object data)
    {
        owner.getActivity().runOnUiThread(new ZoneSourceRefreshTask(this));
    }
}
