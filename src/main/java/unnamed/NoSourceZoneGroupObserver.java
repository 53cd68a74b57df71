/*
 * Casts each notification to a ZoneGroup and posts a NoSourceZoneGroupRunnable, so the browser's
 * no-sources dialog for that group opens on the UI thread.
 */
package unnamed;

import com.valvolio.client.Containers.ZoneGroup;
import com.valvolio.client.activities.NavigationBrowser;

import java.util.Observable;
import java.util.Observer;

public class NoSourceZoneGroupObserver implements Observer {

    final NavigationBrowser browser;
    
    public NoSourceZoneGroupObserver(NavigationBrowser browser) {
        
        this.browser = browser;
    }
    
    @Override
    public void update(Observable observable, Object data) {

        final ZoneGroup zg = (ZoneGroup)data;
        this.browser.runOnUiThread(new NoSourceZoneGroupRunnable(this, zg));
    }
}
