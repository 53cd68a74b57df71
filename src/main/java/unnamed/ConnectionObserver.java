/*
 * Reacts to every notification, ignoring its data, by posting a MirageCheckRunnable so the
 * connection check runs on the browser's UI thread.
 */
package unnamed;

import com.valvolio.client.activities.NavigationBrowser;

import java.util.Observable;
import java.util.Observer;

public class ConnectionObserver implements Observer {

    final NavigationBrowser browser;
    
    public ConnectionObserver(NavigationBrowser browser) {
        
        this.browser = browser;
    }
    
    @Override
    public void update(Observable observable, Object data) {

        this.browser.runOnUiThread(new MirageCheckRunnable(this));
    }
}
