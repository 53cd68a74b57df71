/*
 * Takes a String notification and posts a MessageDialogRunnable so the named dialog is built and
 * shown on the UI thread; non-String data throws ClassCastException.
 */
package unnamed;

import com.valvolio.client.activities.NavigationBrowser;

import java.util.Observable;
import java.util.Observer;

public class MessageObserver implements Observer {
    final NavigationBrowser browser;
    
    public MessageObserver(NavigationBrowser browser) {

        this.browser = browser;
    }
    
    @Override
    public void update(Observable observable, Object data) {

        this.browser.runOnUiThread(new MessageDialogRunnable(this, (String)data));
    }
}
