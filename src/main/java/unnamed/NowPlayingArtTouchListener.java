/*
 * Handles touches on the now-playing art. The press is consumed, and on release the fragment
 * updates its panel visibility. Any clear-now-playing message queued on press is removed on
 * release.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

class NowPlayingArtTouchListener implements View.OnTouchListener {
    final NowPlayingFragment player;

    NowPlayingArtTouchListener(NowPlayingFragment player) {
        this.player = player;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Consuming ACTION_DOWN by returning true is what lets ACTION_UP reach this listener.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {

            if (AppUtils.enabled) {
                if ("MusicPort".equalsIgnoreCase("Mirage")) {
                    NowPlayingFragment.clearNowPlayingHandler.sendEmptyMessageDelayed(1, 8000);
                }
            }
            return true;
        } else if (MotionEvent.ACTION_UP == event.getAction()) {
            // The panel change happens on release, not on press.
            player.updatePanelVisibility();
            
            if (AppUtils.enabled) {
                if ("MusicPort".equalsIgnoreCase("Mirage")) {
                    NowPlayingFragment.clearNowPlayingHandler.removeMessages(1);
                }
            }
            return true;
        } else {
            // Other actions, such as moves, are not consumed.
            return false;
        }
    }
}
