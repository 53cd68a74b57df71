package unnamed;

import java.util.Observable;
import java.util.Observer;

/**
 * On any notification, starts a new thread running MradRestartTask. update returns without
 * waiting for that thread.
 */
class MradRestartObserver implements Observer {
    final MirageController app;

    MradRestartObserver(MirageController app) {
        this.app = app;
    }

    @Override
    public void update(Observable observable, Object data) {
            Thread t = new Thread(new MradRestartTask(this.app));
            t.start();
    }
}
