/*
 * Posts a ReloadRunnable on every notification, ignoring its data, so the browser's refresh runs
 * on the UI thread.
 */
package unnamed;

import com.valvolio.client.activities.NavigationBrowser;

import java.util.Observable;
import java.util.Observer;

public class ReloadObserver implements Observer {

    final NavigationBrowser browser;
    
    public ReloadObserver(NavigationBrowser browser) {
        
        this.browser = browser;
    }
    
    @Override
    public void update(Observable observable, Object data) {

        this.browser.runOnUiThread(new ReloadRunnable(this));
    }
}
