/*
 * Click handler for the thumbs-up button. It calls NowPlayingFragment's static playerController,
 * and the stored player field is unused.
 */
package unnamed;

import android.view.View;

class ThumbsUpClickListener implements View.OnClickListener {
    final NowPlayingFragment player;

    ThumbsUpClickListener(NowPlayingFragment player) {
        this.player = player;
    }

    @Override
    public void onClick(View v) {
        // The click sends thumbs-up.
        NowPlayingFragment.playerController.thumbsUp();
    }
}
