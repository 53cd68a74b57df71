/*
 * An Observable holding a Hashtable and a queue list. Setting a new table also resets the queue to
 * empty, and publish notifies observers without an argument.
 */
package unnamed;

import java.util.Hashtable;
import java.util.LinkedList;
import java.util.Observable;

public class TableHolder extends Observable {
	private Hashtable table;
	private LinkedList queue;
	
	public TableHolder() {
		table = new Hashtable();
		queue = new LinkedList();
	}
	
	public synchronized void publish() {
		setChanged();
		notifyObservers();
	}
	
	public void setTable(Hashtable newTable) {
		table = newTable;
		queue = new LinkedList();
	}
}
