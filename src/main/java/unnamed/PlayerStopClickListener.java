package unnamed;

import android.view.View;

class PlayerStopClickListener implements View.OnClickListener {
    final NowPlayingFragment player;

    PlayerStopClickListener(NowPlayingFragment player) {
        this.player = player;
    }

    @Override
    public void onClick(View v) {
        // The click toggles scrobbling.
        NowPlayingFragment.playerController.toggleScrobble();
    }
}
