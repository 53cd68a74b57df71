/*
 * Click handler for the repeat button. It acts through NowPlayingFragment's static
 * playerController, not the stored player field.
 */
package unnamed;

import android.view.View;

class RepeatClickListener implements View.OnClickListener {
    final NowPlayingFragment player;

    RepeatClickListener(NowPlayingFragment player) {
        this.player = player;
    }

    @Override
    public void onClick(View v) {
        // The click toggles repeat.
        NowPlayingFragment.playerController.toggleRepeat();
    }
}
