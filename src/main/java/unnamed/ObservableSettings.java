/*
 * Keeps named settings in a map and tells Observers about each put with an ObservableChange that
 * holds the key and value. The typed getters cast the stored value and return 0, "" or false for a
 * missing key.
 */
package unnamed;

import java.util.HashMap;
import java.util.Observable;

public class ObservableSettings extends Observable 
{
	private String name;
	private final Logger log = Logger.getLogger(this.getClass().getSimpleName());
	private HashMap values;
	
	public ObservableSettings(String name)
	{
		this.values = new HashMap();
		this.name = name;
	}
	
	public int getInt(String key)
	{
		return this.values
				.containsKey(key) 
					? (Integer) this.values.get(key) 
							: 0;
	}

	public void put(String key, Object value)
	{
		log.verbose(this.name + ", " + key + ", " + value);
		
		this.values.put(key, value);
		// notifyObservers does nothing unless setChanged was called first.
		this.setChanged();
		this.notifyObservers(new ObservableChange(key, value));
	}

	public String getString(String key) 
	{
		return this.values
				.containsKey(key) 
					? (String) this.values.get(key) 
							: "";		
	}
	
	public boolean getBoolean(String key)
	{		
		return this.values
				.containsKey(key) 
					? (Boolean) this.values.get(key) 
							: false;
	}
}
