/*
 * Forwards zone state events to the UI thread, where a ZoneStateRunnable applies them to the
 * fragment.
 */
package unnamed;

import java.util.Observable;
import java.util.Observer;

class ZoneStateObserver implements Observer {
    final NowPlayingFragment player;

    ZoneStateObserver(NowPlayingFragment player) {
        this.player = player;
    }

    @Override
    public void update(Observable observable, Object data) {
        // data must be a KeyValuePair. Any other type throws ClassCastException here.
        KeyValuePair observableEvent = (KeyValuePair) data;
        player.getActivity().runOnUiThread(new ZoneStateRunnable(this, observableEvent));
    }
}
