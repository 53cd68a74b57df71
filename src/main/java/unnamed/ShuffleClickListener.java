/*
 * Click handler for the shuffle button. It calls NowPlayingFragment's static playerController, and
 * the stored player reference is not read.
 */
package unnamed;

import android.view.View;

class ShuffleClickListener implements View.OnClickListener {
    final NowPlayingFragment player;

    ShuffleClickListener(NowPlayingFragment player) {
        this.player = player;
    }

    @Override
    public void onClick(View v) {
        // The click toggles shuffle.
        NowPlayingFragment.playerController.toggleShuffle();
    }
}
