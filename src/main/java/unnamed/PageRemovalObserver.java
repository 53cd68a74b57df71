package unnamed;

import com.valvolio.client.activities.NavigationBrowser;

import java.util.Iterator;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public class PageRemovalObserver implements Observer {

	final NavigationBrowser browser;
	
	public PageRemovalObserver(NavigationBrowser browser) {
		this.browser = browser;
	}
	
	@Override
	public void update(Observable obs, Object data) {
		// data must be a String. "all", in any case, drops every cached page; any other value
		// names a single key shared by tabCache and lookupCache.
		String key = (String) data;
		if ("all".equalsIgnoreCase(key)) {
			Iterator it = NavigationBrowser.getClient().lookupCache.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry pair = (Map.Entry) it.next();
				browser.tabCache.get(pair.getKey()).dismiss();
				browser.tabCache.remove(pair.getKey());
				// Removing through the iterator keeps the lookupCache iteration valid while
				// entries are dropped.
				it.remove();
			}
		} else {
			browser.tabCache.get(key).dismiss();
			browser.tabCache.remove(key);
			NavigationBrowser.getClient().lookupCache.remove(key);
		}
	}
}
