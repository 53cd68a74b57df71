/*
 * Handles mute changes for zones and posts a mute UI refresh when the changed zone belongs to the
 * current zone group.
 */
package unnamed;

import java.util.Observable;
import java.util.Observer;

class ZoneMuteObserver implements Observer {
    final NowPlayingFragment player;

    ZoneMuteObserver(NowPlayingFragment player) {
        this.player = player;
    }

    @Override
    public void update(Observable observable, Object data) {
        // data must be an ObservableChange whose key identifies the zone.
        ObservableChange change = (ObservableChange) data;
        // The items check comes first, so the zone-group lookup runs only once the server item
        // list exists.
        if (NowPlayingFragment.playerController.server.items != null && NowPlayingFragment.playerController.server.getCurrentZoneGroup().hasZoneForVol(NowPlayingFragment.playerController.server.getZoneIndexFor(change.getKey()))) {
            player.getActivity().runOnUiThread(new ZoneMuteRefreshRunnable(this));
        }
    }
}
