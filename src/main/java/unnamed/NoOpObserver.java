/*
 * Observer that does nothing with its notifications; it only keeps the browser reference passed to
 * its constructor.
 */
package unnamed;

import com.valvolio.client.activities.NavigationBrowser;

import java.util.Observable;
import java.util.Observer;

public class NoOpObserver implements Observer {

    final NavigationBrowser browser;
    
    public NoOpObserver(NavigationBrowser browser) {
        
        this.browser = browser;
    }
    
    @Override
    public void update(Observable observable, Object data) {

        // Nothing to be done here
    }
}
