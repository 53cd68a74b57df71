/*
 * On the UI thread, moves the browser's pager to page 0; ReconnectObserver posts it once
 * reconnecting turns false.
 */
package unnamed;

import com.valvolio.client.activities.NavigationBrowser;

class PageResetRunnable implements Runnable {

    final ReconnectObserver owner;
    
    PageResetRunnable(ReconnectObserver owner) {
        
        this.owner = owner;
    }
    
    @Override
    public void run() {

        NavigationBrowser.getPager(this.owner.browser).setCurrentItem(0);
    }
};
