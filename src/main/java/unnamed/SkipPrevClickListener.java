/*
 * Sends skip-previous either to the player controller or directly to its server, depending on
 * server configuration and instance state.
 */
package unnamed;

import android.view.View;

class SkipPrevClickListener implements View.OnClickListener {
    final NowPlayingFragment player;

    SkipPrevClickListener(NowPlayingFragment player) {
        this.player = player;
    }

    @Override
    public void onClick(View v) {
        // Since && binds tighter than ||, this goes to the controller when no server is
        // configured, or when one is configured and isNoInstance() is false.
        if (!NowPlayingFragment.playerController.server.isNoInstance() && NowPlayingFragment.playerController.isServerConfigured() || !NowPlayingFragment.playerController.isServerConfigured()) {
            NowPlayingFragment.playerController.skipPrevious();

        } else if (NowPlayingFragment.playerController.server.isNoInstance() && NowPlayingFragment.playerController.isServerConfigured()) {
            NowPlayingFragment.playerController.server.skipPrevious();
        }
    }
}
