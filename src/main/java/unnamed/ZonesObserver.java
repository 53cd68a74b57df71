/*
 * Turns meta item list changes into an adapter rebuild on the UI thread.
 */
package unnamed;

import java.util.Observable;
import java.util.Observer;

class ZonesObserver implements Observer {
    final ZonesFragment fragment;

    ZonesObserver(ZonesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void update(Observable observable, Object data) {
        // Both checks only log. The null activity is handled next.
        if (fragment.getActivity() == null) {
            fragment.logger.warn("NIMF - IOU - getActivity was null");
        }
        if (ZonesFragment.core.metaItemList == null) {
            fragment.logger.warn("NIMF - IOU - MRADZones was null");
        }
        // With no activity attached the change is dropped, so no refresh is posted.
        if (fragment.getActivity() != null) {
            fragment.getActivity().runOnUiThread(new ZonesRefreshRunnable(this));
        }
    }
}
