/*
 * Click handler for the now-playing mute button. It reads NowPlayingFragment's static
 * playerController rather than the stored player field, and sends the change either to the
 * server's zone or to the local controller.
 */
package unnamed;

import android.view.View;

class MuteClickListener implements View.OnClickListener {
    final NowPlayingFragment player;

    MuteClickListener(NowPlayingFragment player) {
        this.player = player;
    }

    @Override
    public void onClick(View v) {
        // A configured server gets a mode change for the current zone. Without one the click
        // toggles mute.
        if (NowPlayingFragment.playerController.isServerConfigured()) {
            if ("MusicPort".equalsIgnoreCase("Mirage")) {
                NowPlayingFragment.playerController.server.syncGroupMute(NowPlayingFragment.playerController.server.getCurrentZoneGroup());
            } else if ("MusicPort".equalsIgnoreCase("MusicPort")) {
                // The zone is looked up at click time, so the change goes to whichever zone is
                // active then.
                NowPlayingFragment.playerController.server.toggleMute(NowPlayingFragment.playerController.server.getActiveZone());
            }
        } else {
            NowPlayingFragment.playerController.toggleMute();
        }
    }
}
