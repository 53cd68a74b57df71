/*
 * For each notification, starts a new ReconnectTask for the browser, passing the notification
 * data, which must be a Boolean, as its argument.
 */
package unnamed;

import com.valvolio.client.activities.NavigationBrowser;

import java.util.Observable;
import java.util.Observer;

public class ReconnectTaskObserver implements Observer {

	final NavigationBrowser browser;
	
	public ReconnectTaskObserver(NavigationBrowser browser) {
		this.browser = browser;
	}
	
	@Override
	public void update(Observable obs, Object data) {
		new ReconnectTask(browser).execute((Boolean) data);
	}
}
