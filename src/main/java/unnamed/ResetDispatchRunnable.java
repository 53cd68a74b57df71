/*
 * Closes the browser's zone group dialog, then clears the server's current zone group by setting
 * it to null.
 */
package unnamed;

import com.valvolio.client.activities.NavigationBrowser;

class ResetDispatchRunnable implements Runnable {

    final UpdateDispatchObserver owner;
    
    ResetDispatchRunnable(UpdateDispatchObserver owner) {
        
        this.owner = owner;
    }
    
    @Override
    public void run() {

        this.owner.browser.dismissZoneGroupDialog();
        NavigationBrowser.getClient().server.setCurrentZoneGroup(null);
    }
};
