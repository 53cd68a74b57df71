package unnamed;

/**
 * Key and new value of one ObservableSettings put.
 */
public class ObservableChange
{
	private final String key;
	private final Object value;
	
	public ObservableChange(String key, Object value)
	{
		this.key = key;
		this.value = value;
	}
	
	public String getKey()
	{
		return this.key;
	}
	
	public Object getValue()
	{
		return this.value;
	}
}
