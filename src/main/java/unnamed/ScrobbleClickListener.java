/*
 * Click handler for the scrobble button. It calls NowPlayingFragment's static playerController,
 * and the stored player reference is not read.
 */
package unnamed;

import android.view.View;

class ScrobbleClickListener implements View.OnClickListener {
    final NowPlayingFragment player;

    ScrobbleClickListener(NowPlayingFragment player) {
        this.player = player;
    }

    @Override
    public void onClick(View v) {
        // The click toggles scrobbling.
        NowPlayingFragment.playerController.toggleScrobble();
    }
}
