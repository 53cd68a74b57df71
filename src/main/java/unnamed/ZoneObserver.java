/*
 * Casts each notification to a Zone and posts a ZoneSourceDialogRunnable, so the browser's source
 * dialog for that zone opens on the UI thread; other payload types throw ClassCastException.
 */
package unnamed;

import com.valvolio.client.Containers.Zone;
import com.valvolio.client.activities.NavigationBrowser;

import java.util.Observable;
import java.util.Observer;

public class ZoneObserver implements Observer {

    final NavigationBrowser browser;
    
    public ZoneObserver(NavigationBrowser browser) {
        
        this.browser = browser;
    }
    
    @Override
    public void update(Observable observable, Object data) {

        final Zone z = (Zone)data;
        this.browser.runOnUiThread(new ZoneSourceDialogRunnable(this, z));
    }
}
