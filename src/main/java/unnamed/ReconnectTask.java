/*
 * Shows or dismisses the reconnecting dialog depending on the Boolean passed to execute.
 * doInBackground only records the flag; onPostExecute on the UI thread does the work, first
 * re-registering the browser's status observers, then building a fresh dialog when reconnecting,
 * or dismissing it and resyncing the client when not.
 */
package unnamed;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.valvolio.client.R;
import com.valvolio.client.activities.NavigationBrowser;

/**
 * Shows or dismisses the reconnecting progress dialog
 * 
 */
public class ReconnectTask extends AsyncTask<Boolean, Void, Void> {

    private boolean reconnecting = false;
    final NavigationBrowser browser;
    
    ReconnectTask(NavigationBrowser browser) {
        
        this.browser = browser;
    }
    
    @Override
    protected Void doInBackground(Boolean... params) {

        reconnecting = params[0];
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {

        // java.util.Observable does not add an observer that is already registered, so repeating
        // these two calls on every run creates no duplicates.
        NavigationBrowser.getClient().stateStore.addObserver(NavigationBrowser.getServerStatusObserverOf(this.browser));
        NavigationBrowser.getClient().server.state.addObserver(NavigationBrowser.getStatusObserverOf(this.browser));

        if (reconnecting) {

            // An earlier dialog is dismissed before the reference is replaced, so it is not left
            // on screen with nothing pointing at it.
            if (NavigationBrowser.getProgressDialogOf(this.browser) != null) {
                NavigationBrowser.getProgressDialogOf(this.browser).dismiss();
            }

            NavigationBrowser.setProgressDialog(this.browser, new ProgressDialog(this.browser));
            NavigationBrowser.getProgressDialogOf(this.browser).setProgressStyle(ProgressDialog.STYLE_SPINNER);
            NavigationBrowser.getProgressDialogOf(this.browser).setCancelable(false);
            // Back is blocked, but a touch outside cancels the dialog, which reaches
            // ReconnectCancelListener and finishes the activity.
            NavigationBrowser.getProgressDialogOf(this.browser).setCanceledOnTouchOutside(true);

            NavigationBrowser.getProgressDialogOf(this.browser).setTitle(R.string.reconnecting_title);
            NavigationBrowser.getProgressDialogOf(this.browser).setMessage(this.browser.getString(R.string.reconnecting_msg));
            NavigationBrowser.getProgressDialogOf(this.browser).setOnCancelListener(new ReconnectCancelListener(this));

            NavigationBrowser.getProgressDialogOf(this.browser).show();
        }
        else {
            
            if (NavigationBrowser.getProgressDialogOf(this.browser) != null) {
                
                NavigationBrowser.getProgressDialogOf(this.browser).dismiss();
                // Pages are rebuilt only when a dialog existed; TabPagerAdapter returns
                // POSITION_NONE, so every page is recreated.
                NavigationBrowser.getTabAdapterOf(this.browser).notifyDataSetChanged();
            }

            NavigationBrowser.getClient().resync();
        }
    }
}
