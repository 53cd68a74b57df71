package unnamed;

import android.view.View;

class PlayerShuffleClickListener implements View.OnClickListener {
    final NowPlayingFragment player;

    PlayerShuffleClickListener(NowPlayingFragment player) {
        this.player = player;
    }

    @Override
    public void onClick(View v) {
        // The click sends thumbs-up.
        NowPlayingFragment.playerController.thumbsUp();
    }
}
