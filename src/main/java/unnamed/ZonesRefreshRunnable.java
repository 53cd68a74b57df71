/*
 * Rebuilds the zones adapter from core.metaItemList while keeping the user's scroll position.
 */
package unnamed;

import android.view.View;

class ZonesRefreshRunnable implements Runnable {
    final ZonesObserver observer;

    ZonesRefreshRunnable(ZonesObserver observer) {
        this.observer = observer;
    }

    @Override
    public void run() {
        try {
            // The first visible row and its pixel offset are read before the adapter is swapped,
            // because setAdapter resets the scroll.
            int position = observer.fragment.zonesList.getFirstVisiblePosition();
            View v = observer.fragment.zonesList.getChildAt(0);
            // An empty list has no child, so the offset defaults to 0.
            int top = (v == null) ? 0 : v.getTop();
            observer.fragment.zonesAdapter = new InstanceListAdapter(observer.fragment.getActivity(), ZonesFragment.core.metaItemList);
            observer.fragment.zonesList.setAdapter(observer.fragment.zonesAdapter);
            // This restores the saved row at the same offset from the top.
            observer.fragment.zonesList.setSelectionFromTop(position, top);
        } catch (NullPointerException npe) {
            observer.fragment.logger.error(npe.getMessage(), npe);
        }
    }
}
