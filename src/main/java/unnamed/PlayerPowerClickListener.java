package unnamed;

import android.view.View;

class PlayerPowerClickListener implements View.OnClickListener {
    final NowPlayingFragment player;

    PlayerPowerClickListener(NowPlayingFragment player) {
        this.player = player;
    }

    @Override
    public void onClick(View v) {
        // The click toggles shuffle.
        NowPlayingFragment.playerController.toggleShuffle();
    }
}
