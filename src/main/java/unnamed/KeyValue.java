package unnamed;

/*
 * Class used to hold a key/value pair
 */
public class KeyValue {
    /**
     * Both fields are fixed by the constructor; only the value has a getter.
     */
    private String key;
    private String value;
    
    public KeyValue(String k, String v) {
        key = k;
        value = v;
    }

    /**
     * @return the value
     */
    public String getValue() {
        return value;
    }
}
