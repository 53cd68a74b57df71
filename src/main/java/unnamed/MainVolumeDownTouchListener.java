/*
 * Touch listener for the main volume-down button. A press shows the pressed state, lowers the
 * volume once and posts message 1 to one of NowPlayingFragment's static handlers. A release clears
 * the pressed state and removes that message. The two are paired only through message 1 on those
 * shared handlers.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

class MainVolumeDownTouchListener implements View.OnTouchListener {
    final NowPlayingFragment player;

    MainVolumeDownTouchListener(NowPlayingFragment player) {
        this.player = player;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Press sends one step at once, then queues message 1 after 400 ms. Without a configured
        // server it lowers the MMS volume.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            player.mainVolDownButton.setPressed(true);
            if (NowPlayingFragment.playerController.isServerConfigured()) {
                // With these literals the first test is always false and the second always true,
                // so the step goes to getActiveZone.
                if ("MusicPort".equalsIgnoreCase("Mirage")) {
                    NowPlayingFragment.playerController.server.volumeDown(NowPlayingFragment.playerController.server.getZoneGroupId());
                } else if ("MusicPort".equalsIgnoreCase("MusicPort")) {
                    NowPlayingFragment.playerController.server.volumeDown(NowPlayingFragment.playerController.server.getActiveZone());
                }
                
                NowPlayingFragment.serverVolumeDownHandler.sendEmptyMessageDelayed(1, 400);
            } else {
                NowPlayingFragment.playerController.volumeDown();
                NowPlayingFragment.volumeDownHandler.sendEmptyMessageDelayed(1, 400);
            }
            // Consuming ACTION_DOWN is what makes Android deliver the matching ACTION_UP to this
            // listener.
            return true;
        } else if (MotionEvent.ACTION_UP == event.getAction()) {
            player.mainVolDownButton.setPressed(false);
            
            // Release removes message 1 from both handlers, whichever one was queued. Other
            // actions remove nothing.
            NowPlayingFragment.serverVolumeDownHandler.removeMessages(1);
            NowPlayingFragment.volumeDownHandler.removeMessages(1);
            return true;
        } else {
            // Other actions, such as moves, are left unconsumed and change nothing.
            return false;
        }
    }
}
