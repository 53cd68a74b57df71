/*
 * Clears the now-playing state through the shared player controller, passing false, when message 1
 * arrives.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

class ClearNowPlayingHandler extends Handler {
    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            NowPlayingFragment.playerController.clearNowPlaying(false);
        }
    }
}
