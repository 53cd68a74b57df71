/*
 * Posts a RefreshRunnable on every notification, ignoring its data, so the browser's refresh runs
 * on the UI thread.
 */
package unnamed;

import com.valvolio.client.activities.NavigationBrowser;

import java.util.Observable;
import java.util.Observer;

public class RefreshObserver implements Observer {

    final NavigationBrowser browser;
    
    public RefreshObserver(NavigationBrowser browser) {
        
        this.browser = browser;
    }
    
    @Override
    public void update(Observable observable, Object data) {

        this.browser.runOnUiThread(new RefreshRunnable(this));
    }
}
