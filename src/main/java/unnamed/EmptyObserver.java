/*
 * Observer that discards every notification it receives; this class never reads the controller it
 * stores.
 */
package unnamed;

import java.util.Observable;
import java.util.Observer;

class EmptyObserver implements Observer {
    final MmsClient controller;

    EmptyObserver(MmsClient controller) {
        this.controller = controller;
    }

    @Override
    public void update(Observable obj, Object arg) {
        // Intentionally ignores all updates.
    }
}
