/*
 * Posts the browser's shared taskRunnable on the UI thread for every notification; the data is
 * ignored and the same runnable instance is queued each time.
 */
package unnamed;

import com.valvolio.client.activities.NavigationBrowser;

import java.util.Observable;
import java.util.Observer;

public class RedrawObserver implements Observer {

    final NavigationBrowser browser;
    
    public RedrawObserver(NavigationBrowser browser) {
        
        this.browser = browser;
    }
    
    @Override
    public void update(Observable observable, Object data) {

        this.browser.runOnUiThread(this.browser.taskRunnable);
    }
}
