package unnamed;

import android.view.View;

class PlayerSkipBackClickListener implements View.OnClickListener {
    final NowPlayingFragment player;

    PlayerSkipBackClickListener(NowPlayingFragment player) {
        this.player = player;
    }

    @Override
    public void onClick(View v) {
        // The click toggles repeat, whatever the class name suggests.
        NowPlayingFragment.playerController.toggleRepeat();
    }
}
