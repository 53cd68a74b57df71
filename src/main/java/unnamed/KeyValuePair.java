/*
 * Holds a mutable pair of strings; the constructor sets both through the setters.
 */
package unnamed;

public class KeyValuePair
{
	private String key, value;
	
	public KeyValuePair(String key, String value)
	{
		this.setKey(key);
		this.setValue(value);
	}
	
	public String getKey()
	{
		return this.key;
	}
	
	public void setKey(String key) 
	{
		this.key = key;
	}
	
	public String getValue()
	{
		return value;
	}
	
	public void setValue(String value)
	{
		this.value = value;
	}
	
}
