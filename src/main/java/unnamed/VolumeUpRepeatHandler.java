/*
 * On message 1, steps the controller volume up and posts message 1 again after 100 ms. This
 * repeats until message 1 is removed.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

class VolumeUpRepeatHandler extends Handler {
    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            NowPlayingFragment.playerController.volumeUp();
            this.sendEmptyMessageDelayed(1,100);
        }
    }
}
