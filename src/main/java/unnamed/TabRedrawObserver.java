package unnamed;

import com.valvolio.client.activities.NavigationBrowser;

import java.util.Observable;
import java.util.Observer;

public class TabRedrawObserver implements Observer {

    final NavigationBrowser browser;
    
    public TabRedrawObserver(NavigationBrowser browser) {
        
        this.browser = browser;
    }
    
    @Override
    public void update(Observable observable, Object data) {

        // This posts the browser's own refreshRunnable, so the same instance is queued on each
        // notification.
        this.browser.runOnUiThread(this.browser.refreshRunnable);
    }
}
