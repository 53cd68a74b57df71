package unnamed;

import android.os.Handler;
import android.os.Message;

class ServerVolumeDownRepeatHandler extends Handler {
    @Override
    public void handleMessage(Message msg) {
        // Steps the current zone down again every 100 ms until message 1 is removed from this
        // handler.
        if (msg.what == 1) {
            if ("MusicPort".equalsIgnoreCase("Mirage")) {
                NowPlayingFragment.playerController.server.volumeDown(NowPlayingFragment.playerController.server.getZoneGroupId());
            } else if ("MusicPort".equalsIgnoreCase("MusicPort")) {
                NowPlayingFragment.playerController.server.volumeDown(NowPlayingFragment.playerController.server.getActiveZone());
            }
            sendEmptyMessageDelayed(1,100);
        }
    }
}
