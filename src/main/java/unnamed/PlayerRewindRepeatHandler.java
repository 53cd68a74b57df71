package unnamed;

import android.os.Handler;
import android.os.Message;

class PlayerRewindRepeatHandler extends Handler {
    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            if ("MusicPort".equalsIgnoreCase("Mirage")) {
                NowPlayingFragment.playerController.server.stepDown(NowPlayingFragment.playerController.server.getNowPlayingId());
            } else if ("MusicPort".equalsIgnoreCase("MusicPort")) {
                NowPlayingFragment.playerController.server.stepDown(NowPlayingFragment.playerController.server.getZoneId());
            }
            // Steps the current zone down every 100 ms until message 1 is removed.
            sendEmptyMessageDelayed(1,100);
        }
    }
}
