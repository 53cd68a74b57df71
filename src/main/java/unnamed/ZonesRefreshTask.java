/*
 * Rebuilds the zones list adapter over server.zones on the UI thread without losing the scroll
 * position.
 */
package unnamed;

import android.view.View;

class ZonesRefreshTask implements Runnable
{
    final ZonesManagerObserver observer;
    ZonesRefreshTask(ZonesManagerObserver observer)
    {
        this.observer = observer;
    }

    @Override
    public void run()
    {
        try
        {
            // Records the first visible row and its pixel offset before the adapter swap, which
            // resets the scroll. setSelectionFromTop then restores both, for example row 4 at -12
            // px.
            int position = observer.owner.zonesList.getFirstVisiblePosition();
            View view = observer.owner.zonesList.getChildAt(0);
            int top;
            if (view != null)
                top = view.getTop();
            else
                top = 0;

            observer.owner.adapter = new ZoneListAdapter(observer.owner.getActivity(), ZonesManagerFragment.controller.server.zones);
            observer.owner.zonesList.setAdapter(observer.owner.adapter);
            observer.owner.zonesList.setSelectionFromTop(position, top);
        }
        catch (NullPointerException npe)
        {
            // A null reference anywhere in the chain is logged, and this refresh is dropped.
            observer.owner.log.error(npe.getMessage(), npe);
        }
    }
}
