package unnamed;

import com.valvolio.client.activities.NavigationBrowser;

import java.util.Observable;
import java.util.Observer;

public class ReconnectObserver implements Observer {

    final NavigationBrowser browser;
    
    public ReconnectObserver(NavigationBrowser browser) {
        
        this.browser = browser;
    }
    
    @Override
    public void update(Observable observable, Object data) {

        // Unboxing throws on null data, so notifiers must always send a Boolean.
        boolean reconnecting = (Boolean)data;

        // Go back to the first page
        if (!reconnecting) {
            // Only a completed connect moves the pager; a lost connection leaves the current
            // page as it is.
            this.browser.runOnUiThread(new PageResetRunnable(this));
        }
    }
}
