/*
 * Casts each notification to a KeyValuePair and posts a ServerStatusRunnable carrying it, so the
 * status update reaches the browser on the UI thread.
 */
package unnamed;

import com.valvolio.client.activities.NavigationBrowser;

import java.util.Observable;
import java.util.Observer;

public class ServerStatusObserver implements Observer {

    final NavigationBrowser browser;
    
    public ServerStatusObserver(NavigationBrowser browser) {
        
        this.browser = browser;
    }
    
    @Override
    public void update(Observable observable, Object data) {

        this.browser.runOnUiThread(new ServerStatusRunnable(this, (KeyValuePair)data));
    }
}
