/*
 * Reacts to player refresh notifications by posting UI updates through the fragment's activity.
 */
package unnamed;

import java.util.Observable;
import java.util.Observer;

class PlayerRefreshObserver implements Observer {
    final NowPlayingFragment player;

    PlayerRefreshObserver(NowPlayingFragment player) {
        this.player = player;
    }

    @Override
    public void update(Observable observable, Object data) {
        // The zone volume list is refreshed only while the panel is shown.
        if (player.zoneVolumeShown) {
            player.getActivity().runOnUiThread(new ZoneVolumeListRefreshRunnable(this));
        }

        // The group toggle is updated only once the server's item list exists.
        if (NowPlayingFragment.playerController.server.items != null) {
            player.getActivity().runOnUiThread(new GroupVolumeToggleRunnable(this));
        }
    }
}
