/*
 * Relays a Boolean notification to the browser's onTabModeChanged on the UI thread by wrapping the
 * value in a BooleanUpdateRunnable.
 */
package unnamed;

import com.valvolio.client.activities.NavigationBrowser;

import java.util.Observable;
import java.util.Observer;

public class BooleanUpdateObserver implements Observer {

    final NavigationBrowser browser;
    
    public BooleanUpdateObserver(NavigationBrowser browser) {
        
        this.browser = browser;
    }
    
    @Override
    public void update(Observable observable, Object data) {

        // Unboxing throws NullPointerException on null data, and any payload that is not a Boolean
        // throws ClassCastException.
        final boolean flag = (Boolean)data;
        this.browser.runOnUiThread(new BooleanUpdateRunnable(this, flag));
    }
}
