/*
 * Holds one boolean state, fixed at construction, inside an Observable.
 */
package unnamed;

import java.util.Observable;

public class BooleanObservable extends Observable {
	private boolean enabled;
	
	public BooleanObservable(boolean initialState) {
		enabled = initialState;
	}
}
