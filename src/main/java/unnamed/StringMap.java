package unnamed;

import java.util.HashMap;

/**
 * Class used to hold string key/value pairs
 *
 */
public class StringMap {
	/**
	 * Raw map; lookup casts values back to String. A put with an existing key replaces its value.
	 */
	private HashMap entries;
	private String name;
	
	/**
	 * Constructor
	 * @param s Name of this map
	 */
	public StringMap(String s) {
		entries = new HashMap();
		name = s;
	}
	
	/**
	 * @return Current number of attributes in the list
	 */
	public int count() {
		return entries.size();
	}
	
	/**
	 * Lookup a given key in the stringMap
	 * @param key The key to lookup
	 * @return The value for the key, or an empty string if it is missing
	 */
	public String lookup (String key) {
		// An absent key gives "", but a key stored with a null value gives null.
		return (entries.containsKey(key) ? (String)entries.get(key) : "");
	}
	
	/**
	 * Add a given key/value pair to the StringMap
	 * @param key
	 * @param value
	 */
	public void put (String key, String value) {
		entries.put(key, value);
	}
}
