/*
 * Click handler for the thumbs-down button. It calls NowPlayingFragment's static playerController,
 * and the stored player field is not read.
 */
package unnamed;

import android.view.View;

class ThumbsDownClickListener implements View.OnClickListener {
    final NowPlayingFragment player;

    ThumbsDownClickListener(NowPlayingFragment player) {
        this.player = player;
    }

    @Override
    public void onClick(View v) {
        // The click sends thumbs-down.
        NowPlayingFragment.playerController.thumbsDown();
    }
}
