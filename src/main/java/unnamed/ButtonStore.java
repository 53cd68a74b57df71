/*
 * An Observable that holds a Hashtable and a list of buttons. publish marks the object changed and
 * notifies observers without an argument.
 */
package unnamed;

import com.valvolio.client.Containers.MirageButton;

import java.util.Hashtable;
import java.util.LinkedList;
import java.util.Observable;

public class ButtonStore extends Observable {
	private Hashtable table;
	private LinkedList buttons;
	
	public ButtonStore() {
		table = new Hashtable();
		buttons = new LinkedList();
	}
	
	public synchronized void publish() {
		setChanged();
		notifyObservers();
	}
	
	public synchronized void addButton(MirageButton b) {
		buttons.add(b);
	}
	
	/**
	 * Installing a new table also starts a fresh, empty button list, so buttons added earlier are
	 * dropped.
	 */
	public synchronized void setTable(Hashtable newTable) {
		table = newTable;
		buttons = new LinkedList();
	}
}
