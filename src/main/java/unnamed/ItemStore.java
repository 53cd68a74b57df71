/*
 * A synchronized, observable store that pairs an ordered item list with a table of string
 * settings. It serves three roles: backing data for list adapters through getItems, a FIFO queue
 * through enqueue, peek and remove, and a settings lookup with defaults of "" and -1. add and
 * setItems notify observers, but enqueue, putSetting and clear do not. Because the notifyObservers
 * override always sets the changed flag, the no-argument notify reaches observers even without a
 * prior setChanged.
 */
package unnamed;

import java.util.Hashtable;
import java.util.LinkedList;
import java.util.NoSuchElementException;
import java.util.Observable;
import java.util.Observer;

public class ItemStore extends Observable {
	private LinkedList list;
	private Hashtable settings;

	public ItemStore() {
		list = new LinkedList();
		settings = new Hashtable(); 
	}
	
	public synchronized int size() {
		return list.size();
	}
	
	/**
	 * Returns null instead of throwing for any index outside 0 to size-1.
	 */
	public synchronized Object get(int i) {
		Object result = null;
		try {
			result = list.get(i);
		} catch (IndexOutOfBoundsException e) {}
		return result;
	}
	
	/**
	 * Takes the other store's list and table by reference, not by copy, so later changes made
	 * through either store are seen by both.
	 */
	public synchronized void copyFrom(ItemStore other) {
		list = other.getItems();
		settings = other.getSettings();
	}
	
	
	
	public synchronized void add(Object item) {
		list.add(item);
		setChanged();
		// The added item itself is passed to observers as the notification argument.
		notifyObservers(item);
	}
	
	public synchronized void putSetting(String k, String v) {
		settings.put(k, v);
	}

	public synchronized void setSettings(Hashtable h) {
		settings = h;
	}

	/**
	 * Swaps in the given list by reference. An ArrayAdapter built earlier on getItems still holds
	 * the old list after this.
	 */
	public synchronized void setItems(LinkedList l) {
		list = l;
		setChanged();
		notifyObservers();
		clearChanged();
	}

	/**
	 * An empty name counts as present. Otherwise every element is cast to DeviceInfo and compared
	 * on its UUID, ignoring case.
	 */
	public synchronized boolean hasName(String name) {
		if(!"".equalsIgnoreCase(name)) {
			int s = list.size();
			for (int i = 0; i < s; i++) {
				DeviceInfo item = (DeviceInfo)list.get(i);
				if(item.getUuid().equalsIgnoreCase(name))
					return true;
			}
			return false;
		}
		else
			return true;
	}

	public synchronized void addObserver(Observer observer) {
		super.addObserver(observer);
	}

	/**
	 * Takes from the head of the list. An empty list yields null instead of an exception.
	 */
	public synchronized Object remove() {
		Object result = null;
		try {
			result = list.remove();
		} catch (NoSuchElementException e) {}
		return result;
	}

	public synchronized void enqueue(Object item) {
		list.add(item);
	}

	public synchronized boolean hasSetting(String key) {
		boolean result = false;
		try {
			result = settings.containsKey(key);
		} catch (NullPointerException e) {}
		return result;
	}

	public synchronized int indexOf(Object item) {
		return list.indexOf(item);
	}

	public synchronized Object peek() {
		return list.peek();
	}

	/**
	 * A null key or a null table is caught and yields "". A key that is absent returns null, which
	 * getSettingOrEmpty avoids by checking hasSetting first.
	 */
	public synchronized String getSetting(String key) {
		String result = "";
		try {
			result = (String)settings.get(key);
		} catch (NullPointerException e) {}
		return result;
	}
	
	public synchronized String getSettingOrEmpty(String key) {
		String result = "";
		if(this.hasSetting(key))
			result = this.getSetting(key);
		return result;
	}

	public synchronized void clear() {
		list.clear();
		settings.clear();
	}

	public synchronized void deleteObserver(Observer observer) {
		super.deleteObserver(observer);
	}

	public synchronized void deleteObservers() {
		super.deleteObservers();
	}
	
	/**
	 * Returns -1 when the key is absent or its value does not parse. For example, "12" gives 12
	 * and "abc" gives -1.
	 */
	public synchronized int getIntSetting(String key) {
		int result = -1;
		if (this.hasSetting(key)) {
			try {
					result = Integer.parseInt(this.getSetting(key));
			} catch (NumberFormatException nfe) {}
		}
		return result;
	}

	/**
	 * Returns the live list, not a copy, so callers see later adds and removals.
	 */
	public synchronized LinkedList getItems() {
		return list;
	}

	public synchronized Hashtable getSettings() {
		return settings;
	}
	
	public synchronized void publish() {
		this.setChanged();
		this.notifyObservers();
		this.clearChanged();
	}
	
	/**
	 * Sets the changed flag itself, so every no-argument call notifies, then clears the flag
	 * afterwards.
	 */
	public synchronized void notifyObservers() {
		super.setChanged();
		super.notifyObservers();
		super.clearChanged();
	}
}
