package unnamed;

import com.valvolio.client.activities.NavigationBrowser;

import java.util.Observable;
import java.util.Observer;

public class UrlObserver implements Observer {

    final NavigationBrowser browser;
    
    public UrlObserver(NavigationBrowser browser) {
        
        this.browser = browser;
    }
    
    @Override
    public void update(Observable observable, Object data) {

        // The data must be a String; the task passes it to selectLibraryTab on the UI thread.
        new UrlTask(browser).execute((String)data);
    }
}
