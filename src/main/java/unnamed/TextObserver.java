package unnamed;

import com.valvolio.client.activities.NavigationBrowser;

import java.util.Observable;
import java.util.Observer;

public class TextObserver implements Observer {

    final NavigationBrowser browser;
    
    public TextObserver(NavigationBrowser browser) {
        
        this.browser = browser;
    }
    
    @Override
    public void update(Observable observable, Object data) {

        // The data must be a String; showToast runs with it on the UI thread.
        this.browser.runOnUiThread(new TextRunnable(this, (String)data));
    }
}
