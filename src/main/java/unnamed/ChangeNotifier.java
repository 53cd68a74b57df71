/*
 * An Observable whose two methods mark it changed and notify observers, either with an argument or
 * without one.
 */
package unnamed;

import java.util.Observable;

public class ChangeNotifier extends Observable {

	public void notifyChanged() {
		this.setChanged();
		super.notifyObservers();
	}
	
	public void notifyChangedWith(Object obj) {
		this.setChanged();
		super.notifyObservers(obj);
	}
}
