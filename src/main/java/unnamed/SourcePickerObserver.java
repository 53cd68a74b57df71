package unnamed;

import com.valvolio.client.activities.NavigationBrowser;

import java.util.Observable;
import java.util.Observer;

public class SourcePickerObserver implements Observer {
	
	final NavigationBrowser browser;
	
	public SourcePickerObserver(NavigationBrowser browser) {
		this.browser = browser;
	}
	
	@Override
	public void update(Observable observable, Object data) {
		// The notification may arrive off the UI thread, so showSourcePicker is posted to it.
		browser.runOnUiThread(new BrowserUiRunnable(this));
	}
}
