package unnamed;

import com.valvolio.client.activities.NavigationBrowser;

import java.util.Observable;
import java.util.Observer;

/**
 * Class dispatching the update to the AsyncTask for UI update handling
 * 
 */
public class RadioTabObserver implements Observer {

    final NavigationBrowser browser;
    
    public RadioTabObserver(NavigationBrowser browser) {
        
        this.browser = browser;
    }
    
    /**
     * The data must be a String. The tab switch happens later on the UI thread, in onPostExecute.
     */
    @Override
    public void update(Observable observable, Object data) {

        // Spawn a new AsyncTask
        new RadioTabTask(this.browser).execute((String)data);
    }
}
