package unnamed;

import android.graphics.drawable.Drawable;

import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * Thread-safe class used to cache drawables by string uri references
 */
public class DrawableCache {
	private final Logger logger;
	
	/**
	 * Insertion-ordered, so the first key is the oldest insert, not the least recently used.
	 * Re-putting a key keeps its position.
	 */
	private LinkedHashMap cache;	// String-keyed map of cached drawables
    
	/**
	 * Default Constructor
	 */
	public DrawableCache() {
		logger = Logger.getLogger(getClass().getSimpleName());
		
		cache = new LinkedHashMap();
	}
	
	/**
	 * @param uri The URI of the drawable to retrieve
	 * @return The drawable
	 */
	public synchronized Drawable getDrawable(String uri) {
		// Null both for a missing URI and for one stored with a null drawable.
		return (hasDrawable(uri) ? (Drawable)cache.get(uri) : null);
    }
	
	/**
	 * Removes a single element from the LinkedHashMap
	 */
	public synchronized void evictOldest() {
		Iterator i = cache.keySet().iterator();
		if (i.hasNext()) {
			String o = (String)i.next();
			logger.debug("Flushing this mapping from the image cache: " + o);
			cache.remove(o);
		}
	}
	
	/**
	 * Adds a drawable to the cache store
	 * @param uri The URL of the drawable
	 * @param value The drawable
	 */
    public synchronized void putDrawable(String uri, Drawable value) {
    	// Evict the oldest entry once the cache holds more than 200 drawables
    	if (cache.size() > 200) {
    		// The check runs before put, so the cache peaks at 201 entries: size 201 evicts to
    		// 200, then put makes 201. Putting an existing key still evicts one entry.
    		evictOldest();
    	}
    		
    	cache.put(uri, value);
    }
    
    /**
     * Empties the cache store
     */
    public synchronized void clearCache() {
    	cache.clear();
    }
    
    /**
     * @param key The key to search the cache for
     * @return True if a drawable with the given URI exists in the cache
     */
    public synchronized boolean hasDrawable(String key) {
    	return cache.containsKey(key);
    }
}
