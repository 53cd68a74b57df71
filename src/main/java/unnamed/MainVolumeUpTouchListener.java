/*
 * Drives the main volume-up button. On press it marks the button pressed, sends a volume step and
 * starts a delayed repeat. On release it unpresses the button and stops the repeat. The step goes
 * to the server when one is configured, and to the local player controller otherwise.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

class MainVolumeUpTouchListener implements View.OnTouchListener {
    final NowPlayingFragment player;

    MainVolumeUpTouchListener(NowPlayingFragment player) {
        this.player = player;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Press sends one step at once, then queues message 1 after 400 ms. Without a configured
        // server it raises the MMS volume.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            player.mainVolUpButton.setPressed(true);
            if (NowPlayingFragment.playerController.isServerConfigured()) {
                if ("MusicPort".equalsIgnoreCase("Mirage")) {
                    NowPlayingFragment.playerController.server.volumeUp(NowPlayingFragment.playerController.server.getZoneGroupId());
                } else if ("MusicPort".equalsIgnoreCase("MusicPort")) {
                    NowPlayingFragment.playerController.server.volumeUp(NowPlayingFragment.playerController.server.getActiveZone());
                }
                // The server repeat handler is used when a server is configured. The local
                // volumeUp handler is used otherwise.
                NowPlayingFragment.serverVolumeUpHandler.sendEmptyMessageDelayed(1, 400);
            } else {
                NowPlayingFragment.playerController.volumeUp();
                NowPlayingFragment.volumeUpHandler.sendEmptyMessageDelayed(1, 400);
            }
            // Returning true for ACTION_DOWN claims the gesture, so the matching ACTION_UP is
            // delivered to this listener.
            return true;
        } else if (MotionEvent.ACTION_UP == event.getAction()) {
            player.mainVolUpButton.setPressed(false);

            // Message 1 is removed from both handlers, so the repeat stops whichever one was
            // started on press.
            NowPlayingFragment.serverVolumeUpHandler.removeMessages(1);
            NowPlayingFragment.volumeUpHandler.removeMessages(1);
            return true;
        } else {
            // Other actions, such as moves, are not consumed.
            return false;
        }
    }
}
