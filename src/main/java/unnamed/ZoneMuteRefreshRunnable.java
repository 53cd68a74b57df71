/*
 * Runs on the UI thread to refresh the zone volume list, when it is shown, and to set the mute
 * button image.
 */
package unnamed;

import com.valvolio.client.R;

class ZoneMuteRefreshRunnable implements Runnable {
    final ZoneMuteObserver observer;

    ZoneMuteRefreshRunnable(ZoneMuteObserver observer) {
        this.observer = observer;
    }

    @Override
    public void run() {
        if (observer.player.zoneVolumeShown) {
            observer.player.refreshZoneVolumeList();
        }
        // The image follows the server's mute state at the time this runs, not the value carried
        // by the event.
        if (NowPlayingFragment.playerController.server.isMuted()) {
            observer.player.muteButton.setImageResource(R.drawable.mute_on);
        } else {
            observer.player.muteButton.setImageResource(R.drawable.mute_off);
        }
    }
}
