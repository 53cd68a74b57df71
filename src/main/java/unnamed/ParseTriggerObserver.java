package unnamed;

import java.util.Observable;
import java.util.Observer;

/**
 * On any notification, starts a new thread running MradShutdownTask. update returns without
 * waiting for that thread.
 */
class ParseTriggerObserver implements Observer {
    final MirageController app;

    ParseTriggerObserver(MirageController app) {
        this.app = app;
    }

    @Override
    public void update(Observable observable, Object data) {
            Thread t = new Thread(new MradShutdownTask(this.app));
            t.start();
    }
}
