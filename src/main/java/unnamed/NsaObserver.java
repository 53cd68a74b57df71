/*
 * Casts each notification to a ZoneGroup and posts an NsaDialogRunnable, which writes a trace line
 * through this observer's log and then shows the browser's no-sources dialog for the group.
 */
package unnamed;

import com.valvolio.client.Containers.ZoneGroup;
import com.valvolio.client.activities.NavigationBrowser;

import java.util.Observable;
import java.util.Observer;

public class NsaObserver implements Observer {

    final NavigationBrowser browser;
    final Logger log;
    
    public NsaObserver(NavigationBrowser browser) {
        
        this.browser = browser;
        this.log = Logger.getLogger(this.getClass().getSimpleName());
    }
    
    @Override
    public void update(Observable observable, Object data) {

        final ZoneGroup zg = (ZoneGroup) data;
        this.browser.runOnUiThread(new NsaDialogRunnable(this, zg));
    }
}
