/*
 * Switches the browser's tab bar to position 4, which TabPagerAdapter fills with the radio menu
 * page in the default tab layout. doInBackground only stores the String argument; the switching
 * happens in onPostExecute on the UI thread.
 */
package unnamed;

import android.os.AsyncTask;

import com.valvolio.client.activities.NavigationBrowser;

/**
 * AsyncTask that switches the tab bar to the Radio tab
 * 
 */
public class RadioTabTask extends AsyncTask<String, Void, Void> {

    final NavigationBrowser browser;
    String tabName = "";
    private final Logger log = Logger.getLogger(this.getClass().getSimpleName());
    
    RadioTabTask(NavigationBrowser browser) {
        
        this.browser = browser;
    }
    
    @Override
    protected Void doInBackground(String... params) {

        // Reading params[0] needs at least one argument, so an execute call with none throws
        // ArrayIndexOutOfBoundsException.
        this.tabName = params[0];
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {

        // Nothing changes when the action bar has no tab at the current selected index.
        if (NavigationBrowser.getActionBarOf(this.browser).getTabAt(NavigationBrowser.getSelectedIndex(this.browser)) != null) {
            
            this.log.trace("Tab is not null");
            // If the tab's position is not the Radio tab position, then do switching.
            if (NavigationBrowser.getSelectedIndex(this.browser) != 4) {
                
                this.log.info("Selected tab is not Radio tab");
                NavigationBrowser.setNavigationReady(this.browser, true);
                NavigationBrowser.getActionBarOf(this.browser).setSelectedNavigationItem(4);
            }
        }
    }
}
