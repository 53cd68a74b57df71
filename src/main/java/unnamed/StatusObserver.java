/*
 * Forwards each status notification, whose data must be a KeyValuePair, to the UI thread as a
 * StatusUpdateRunnable.
 */
package unnamed;

import com.valvolio.client.activities.NavigationBrowser;

import java.util.Observable;
import java.util.Observer;

public class StatusObserver implements Observer {

    final NavigationBrowser browser;
    
    public StatusObserver(NavigationBrowser browser) {
        this.browser = browser;
    }
    
    @Override
    public void update(Observable obs, Object data) {
        // The cast runs on the notifying thread, so data of the wrong type fails there.
        browser.runOnUiThread(new StatusUpdateRunnable(this, (KeyValuePair) data));
	}
}
