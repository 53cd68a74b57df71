package unnamed;

import android.view.View;

class PlayerRepeatClickListener implements View.OnClickListener {
    final NowPlayingFragment player;

    PlayerRepeatClickListener(NowPlayingFragment player) {
        this.player = player;
    }

    @Override
    public void onClick(View v) {
        // The click sends thumbs-down.
        NowPlayingFragment.playerController.thumbsDown();
    }
}
