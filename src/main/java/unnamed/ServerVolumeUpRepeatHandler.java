/*
 * Repeats server volume-up while message 1 keeps cycling. Each handling sends one step and posts
 * message 1 again, so removeMessages(1) stops the loop. Any other message is ignored and posts
 * nothing.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

class ServerVolumeUpRepeatHandler extends Handler {
    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            if ("MusicPort".equalsIgnoreCase("Mirage")) {
                NowPlayingFragment.playerController.server.volumeUp(NowPlayingFragment.playerController.server.getZoneGroupId());
            } else if ("MusicPort".equalsIgnoreCase("MusicPort")) {
                NowPlayingFragment.playerController.server.volumeUp(NowPlayingFragment.playerController.server.getActiveZone());
            }
            // Steps the current zone up every 100 ms until message 1 is removed.
            sendEmptyMessageDelayed(1,100);
        }
    }
}
