/*
 * An observable string map whose typed getters fall back to defaults. A missing key gives "".
 * getInt gives -2 when the value is not an integer, and getBoolean gives false unless the value is
 * "true", ignoring case. Each put notifies observers with a KeyValuePair of the key and value. The
 * extras map is only ever cleared.
 */
package unnamed;

import java.util.HashMap;
import java.util.Observable;

public class PropertyStore extends Observable {
	private HashMap values, extras;
	
	public PropertyStore() {
		values = new HashMap();
		extras = new HashMap();
	}
	
	public synchronized String get(String key) {
		return containsKey(key) ? (String)values.get(key) : "";
	}
	
	public synchronized void clear() {
		values.clear();
		extras.clear();
	}
	
	public synchronized void put(String key, String value) {
		values.put(key, value);
		setChanged();
		notifyObservers(new KeyValuePair(key, value));
	}
	
	public synchronized String getString(String key) {
		return get(key);
	}
	
	public synchronized int getInt(String key) {
		int result = -2;
		// A missing key gives "", which fails to parse, so the result is -2.
		try { result = Integer.parseInt(get(key)); }
		catch (NumberFormatException e) {}
		
		return result;
	}
	
	public synchronized boolean getBoolean(String key) {
		boolean result = false;

		try { result = Boolean.parseBoolean(get(key)); }
		catch (Exception e) {}
		
		return result;
	}

	public synchronized boolean containsKey(String key) {
		return values.containsKey(key);
	}
}
