/*
 * Routes zone volume changes. A change to the current zone updates the main volume text. A change
 * to another zone in the current group refreshes the zone list while it is shown.
 */
package unnamed;

import java.util.Observable;
import java.util.Observer;

class ZoneVolumeChangeObserver implements Observer {
    final NowPlayingFragment player;

    ZoneVolumeChangeObserver(NowPlayingFragment player) {
        this.player = player;
    }

    @Override
    public void update(Observable observable, Object data) {
        // data must be an ObservableChange whose key is a zone GUID.
        ObservableChange change = (ObservableChange) data;
        // Assess whether we're the CURRENT zone...
        if (NowPlayingFragment.playerController.server.getZoneGuid().equalsIgnoreCase(change.getKey())) {
            // The GUID match ignores case.
            player.getActivity().runOnUiThread(new ZoneVolumeTextRunnable(this, change));

        } else if (NowPlayingFragment.playerController.server.items != null && NowPlayingFragment.playerController.server.getCurrentZoneGroup().hasZoneForVol(NowPlayingFragment.playerController.server.getZoneIndexFor(change.getKey()))) {
            // Volume changes for other zones are dropped while the panel is hidden.
            if (player.zoneVolumeShown) {
                player.getActivity().runOnUiThread(new ZoneRefreshRunnable(this));
            }
        }
    }
}
