package unnamed;

import android.os.AsyncTask;

import com.valvolio.client.activities.NavigationBrowser;

public class StringArgTask extends AsyncTask<String, Void, Void> {

    String value = "";
    final NavigationBrowser browser;
    
    StringArgTask(NavigationBrowser browser) {
        
        this.browser = browser;
    }
    
    @Override
    protected Void doInBackground(String... params) {

        // Only the first argument is kept, and executing with no arguments throws.
        this.value = params[0];
        
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {

        // This runs on the UI thread after the background step.
        this.browser.selectLibraryTab(value);
    }
}
