/*
 * Receives a String through execute, stores it in the background step, then on the UI thread
 * passes it to the browser's selectLibraryTab.
 */
package unnamed;

import android.os.AsyncTask;

import com.valvolio.client.activities.NavigationBrowser;

public class UrlTask extends AsyncTask<String, Void, Void> {

    String url = "";
    final NavigationBrowser browser;
    
    UrlTask(NavigationBrowser browser) {
        
        this.browser = browser;
    }
    
    @Override
    protected Void doInBackground(String... params) {

        this.url = params[0];
        
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {

        this.browser.selectLibraryTab(url);
    }
}
