/*
 * Logs the current zone's volume and posts a full control refresh to the UI thread when volume
 * initialisation is reported.
 */
package unnamed;

import java.util.Observable;
import java.util.Observer;

class VolumeInitObserver implements Observer {
    final NowPlayingFragment player;

    VolumeInitObserver(NowPlayingFragment player) {
        this.player = player;
    }

    @Override
    public void update(Observable observable, Object data) {
        // The log looks up the zone GUID's entry in volumeAttr.
        player.logger.debug("VOLINIT - " + NowPlayingFragment.playerController.server.getZoneGuid() + " - " + NowPlayingFragment.playerController.server.volumeAttr.getInt(NowPlayingFragment.playerController.server.getZoneGuid()));
        player.getActivity().runOnUiThread(new VolumeInitRunnable(this));
    }
}
