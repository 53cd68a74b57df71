/*
 * Each notification from the Observable this watches becomes one SendTask on the owner's shared
 * executor. Both arguments are ignored.
 */
package unnamed;

import java.util.Observable;
import java.util.Observer;

class UpdateObserver implements Observer {

    final MmsClient owner;

    UpdateObserver(MmsClient owner) {
        this.owner = owner;
    }

    @Override
    public void update(Observable o, Object arg) {
        this.owner.executor.execute(new SendTask(this.owner));
    }
}
