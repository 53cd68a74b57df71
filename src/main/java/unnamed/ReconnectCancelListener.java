/*
 * Cancelling the reconnecting progress dialog dismisses it and finishes the browser activity, so
 * the user leaves that screen instead of waiting.
 */
package unnamed;

import android.content.DialogInterface;

import com.valvolio.client.activities.NavigationBrowser;

class ReconnectCancelListener implements DialogInterface.OnCancelListener {

    final ReconnectTask owner;
    
    ReconnectCancelListener(ReconnectTask owner) {
        
        this.owner = owner;
    }
    
    @Override
    public void onCancel(DialogInterface dialog) {

        NavigationBrowser.getProgressDialogOf(this.owner.browser).dismiss();
        this.owner.browser.finish();
    }
};
