/*
 * Dispatches by payload type onto the UI thread: a ZoneGroup opens the browser's zone group dialog
 * for it, while any Boolean, true or false, dismisses that dialog and clears the server's current
 * zone group. Null and other types are ignored, since instanceof is false for them.
 */
package unnamed;

import com.valvolio.client.Containers.ZoneGroup;
import com.valvolio.client.activities.NavigationBrowser;

import java.util.Observable;
import java.util.Observer;

public class UpdateDispatchObserver implements Observer {

    final NavigationBrowser browser;
    
    public UpdateDispatchObserver(NavigationBrowser browser) {
        
        this.browser = browser;
    }
    
    @Override
    public void update(Observable observable, Object data) {

        if (data instanceof ZoneGroup) {

            this.browser.runOnUiThread(new ZoneGroupDispatchRunnable(this, (ZoneGroup) data));
        }
        else if (data instanceof Boolean) {
            
            this.browser.runOnUiThread(new ResetDispatchRunnable(this));
        }
    }
}
