/*
 * Posts the owner's list refresh to the UI thread on each server meta change, but only once the
 * server reports its browse results ready.
 */
package unnamed;

import java.util.Observable;
import java.util.Observer;

class BrowseObserver implements Observer
{
    final BrowseListFragment owner;
    BrowseObserver(BrowseListFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public void update(Observable observable, Object data)
    {
        if (BrowseListFragment.appState.server.isBrowseReady())
            owner.getActivity().runOnUiThread(owner.refreshTask);
    }
}
