/*
 * Forwards player state events to the UI thread, where a PlayerStateRunnable applies them to the
 * fragment.
 */
package unnamed;

import java.util.Observable;
import java.util.Observer;

class PlayerStateObserver implements Observer {
    final NowPlayingFragment player;

    PlayerStateObserver(NowPlayingFragment player) {
        this.player = player;
    }

    @Override
    public void update(Observable observable, Object data) {
        // data must be a KeyValuePair. Any other type throws ClassCastException here.
        KeyValuePair observableEvent = (KeyValuePair) data;
        player.getActivity().runOnUiThread(new PlayerStateRunnable(this, observableEvent));
    }
}
